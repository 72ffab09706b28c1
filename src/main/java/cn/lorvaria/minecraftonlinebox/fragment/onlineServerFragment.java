/*
 * Pages through a server list from a remote JSON endpoint, ten per page, and shows it with
 * ServerMapwhiteAdapter. onCreateView reads the version argument and starts a refresh. A pull-down
 * refreshes from page 1, and a scroll listener calls the list's onBottom when the last row is
 * fully shown; the bottom listener that starts append tasks is installed by a refresh that
 * returned results. Each GetDataTask only enqueues a Volley request, and the listener parses the
 * reply with NetAddress.getServerData and sends a HandlerMission to a main-looper handler. Inside
 * that mission the list is updated first and next and pageNo last, so the branch checks see the
 * flag left by the previous response.
 */
package cn.lorvaria.minecraftonlinebox.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.MainApplication;
import cn.lorvaria.minecraftonlinebox.R;
import cn.lorvaria.minecraftonlinebox.adapter.ServerMapwhiteAdapter;
import cn.lorvaria.minecraftonlinebox.data.ServerCreateData;
import cn.lorvaria.minecraftonlinebox.util.MessageHandler;
import cn.lorvaria.minecraftonlinebox.util.NetAddress;
import cn.lorvaria.minecraftonlinebox.util.ToastUtils;
import cn.lorvaria.minecraftonlinebox.view.DropDownListView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class onlineServerFragment extends Fragment {
    private View view;

    private DropDownListView listView;
    private ProgressBar proLoading;
    private RequestQueue mQueue;
    private List<ServerCreateData> serverList;

    private ServerMapwhiteAdapter adapter;

    private TextView tv_noresult;
    private int pageNo = 1;
    /**
     * The flag from result[0] of the last processed response. Within a mission it keeps the
     * previous response's value until the end of exec.
     */
    private boolean next = true;
    private Handler messageHandler;

    /**
     * Read from the fragment arguments and concatenated into the URL, so getArguments must be
     * non-null.
     */
    private String version = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.practicaldata_list, null);

        messageHandler = new MessageHandler(Looper.getMainLooper());
        mQueue = MainApplication.queue;
        serverList = new ArrayList<ServerCreateData>();
        version = getArguments().getString("version");


        intView();
        intData();

        pageNo = 1;
        new GetDataTask(true).execute();

        return view;
    }


    private void intView() {
        listView = (DropDownListView) view.findViewById(R.id.listview);
        // Drop-down style starts off; the bottom and auto-load settings are not changed here.
        listView.setDropDownStyle(false);
        proLoading = (ProgressBar) view.findViewById(R.id.progress_list);
        tv_noresult = (TextView) view.findViewById(R.id.tv_noresult);
    }

    private void intData() {
        listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
            @Override
            public void onDropDown() {
                pageNo = 1;
                new GetDataTask(true).execute();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll-state change, not only the end of a fling, triggers this check. The
                // list's onBottom starts no load while one is pending or when there is no next page.
                if (isListViewReachBottomEdge(listView)) {
                    listView.onBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Returns true only when the last adapter position is visible and that row's bottom edge lies
     * within the list's height. Example: 10 positions, first visible 5 and last visible 9 give
     * child index 4. With a list height of 800, a bottom of 800 counts as reached and 820 does
     * not.
     */
    public boolean isListViewReachBottomEdge(final ListView listView) {
        boolean result = false;
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            // Children are indexed from the first visible row, so subtracting
            // getFirstVisiblePosition converts the position to a child index.
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            result = (listView.getHeight() >= bottomChildView.getBottom()) ? true : false;
        }
        return result;
    }

    private String getUrl() {
        // Example: pageNo 2 ends the query with "&pagesize=10&page=2&jg". The value is read when
        // the task runs.
        return "http://api.example/index.php?m=Mcpeonlinebox" +
                "&a=lists" +
                "&version=" + version +
                "&pagesize=10" +
                "&page=" + pageNo +
                "&jg";
    }

    private class GetDataTask extends AsyncTask<Void, Void, List<ServerCreateData>> {
        private boolean isDropDown;

        public GetDataTask(boolean isDropDown) {
            this.isDropDown = isDropDown;
        }

        @Override
        protected List<ServerCreateData> doInBackground(Void... voids) {
            // This only enqueues the request. The returned list is whatever serverList holds now,
            // and the list is updated in the listeners.
            String url = getUrl();
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Object[] result = NetAddress.getServerData(response);
                            Message message = Message.obtain();
                            message.obj = new MessageHandler.HandlerMission() {
                                @Override
                                public void exec() {
                                    proLoading.setVisibility(View.GONE);
                                    // next and pageNo still reflect the previous response here.
                                    // Example: page 2 reported no more pages, so pageNo stays 2
                                    // and next is false; an empty reply then only closes the
                                    // bottom loader.
                                    if (!next && pageNo != 1 && ((List) result[1] == null || ((List) result[1]).size() <= 0)) {
                                        listView.setHasMore(false);
                                        listView.onBottomComplete();
                                    } else if ((List) result[1] != null && ((List) result[1]).size() > 0) {
                                        // This refresh branch is the only place where adapter and
                                        // the bottom listener are created, so append loads depend
                                        // on a refresh that returned results.
                                        if (isDropDown) {
                                            listView.setOnBottomListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    new GetDataTask(false).execute();
                                                }
                                            });

                                            serverList = (List) result[1];
                                            adapter = new ServerMapwhiteAdapter(getActivity(), serverList, listView);
                                            listView.setAdapter(adapter);
                                            tv_noresult.setVisibility(View.GONE);
                                            // next is still the previous response's flag here.
                                            // Example: 3 items, a previous flag of false and a
                                            // header view turn drop-down off.
                                            if (serverList.size() < 6 && !next && listView.getHeaderViewsCount() != 0) {
                                                listView.setDropDownStyle(false);
                                            }

                                            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");

                                            listView.onDropDownComplete("更新于" + dateFormat.format(new Date()));
                                        } else if (next) {
                                            serverList.addAll((List) result[1]);
                                            adapter.notifyDataSetChanged();
                                            listView.setHasMore((boolean) result[0]);
                                            listView.onBottomComplete();
                                        }
                                    } else {
                                        // A null or empty result stops bottom loading and shows
                                        // the no-result text; an empty refresh also ends the header.
                                        listView.setHasMore(false);
                                        listView.onBottomComplete();
                                        tv_noresult.setVisibility(View.VISIBLE);
                                        if (isDropDown) {
                                            listView.onDropDownComplete("更新于" + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
                                        }
                                    }
                                    // The flag and page advance after the list work. Example: a
                                    // refresh of page 1 with result[0] true leaves pageNo at 2 for
                                    // the next bottom load; with result[0] false pageNo stays the
                                    // same and has-more is turned off.
                                    next = (boolean) result[0];
                                    if (next) {
                                        pageNo++;
                                    } else {
                                        listView.setHasMore(false);
                                    }
                                }
                            };
                            messageHandler.sendMessage(message);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error mission ends whichever loader this task started, chosen by
                    // isDropDown, and leaves the list, pageNo and next unchanged.
                    Message message = Message.obtain();
                    message.obj = new MessageHandler.HandlerMission() {
                        @Override
                        public void exec() {
                            proLoading.setVisibility(View.GONE);
                            if (isDropDown) {
                                listView.onDropDownComplete();
                            } else {
                                listView.onBottomComplete();
                            }
                            ToastUtils.show(getActivity(), "没有数据");
                        }
                    };
                    messageHandler.sendMessage(message);
                }
            }) {
                @Override
                public RetryPolicy getRetryPolicy() {
                    // Volley retry policy: a 2000 ms first timeout, up to 10 retries and
                    // multiplier 1.0, so each retry's timeout doubles before the error listener
                    // runs.
                    return new DefaultRetryPolicy(2000, 10, 1.0f);
                }
            };
            // Volley may cache responses per URL, and the page number gives each page its own
            // entry.
            jsObjRequest.setShouldCache(true);
            mQueue.add(jsObjRequest);
            return serverList;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Baidu StatService tracking opens here and closes in onPause.
        StatService.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
