/*
 * Pages through an online list fetched from a remote JSON endpoint, ten items per page, with
 * pull-down refresh and bottom load-more. onCreateView reads the type and version arguments, sets
 * up the list and starts a refresh. A pull-down refreshes from page 1, and after a refresh that
 * returns results the bottom listener starts append loads. Each GetDataTask only enqueues a Volley
 * request on the shared queue; its listener parses the reply with NetAddress.getOnlineData and
 * sends a HandlerMission to a main-looper handler, which updates the list. pageNo, next,
 * serverList and adapter are fragment fields shared by these tasks and callbacks.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.MainApplication;
import cn.lorvaria.minecraftonlinebox.R;
import cn.lorvaria.minecraftonlinebox.adapter.OnlineRecAdapter;
import cn.lorvaria.minecraftonlinebox.data.OnlineData;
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
public class OnlineRecFragment extends Fragment {
    private View view;

    private DropDownListView listView;
    private ProgressBar proLoading;
    private RequestQueue mQueue;
    private List<OnlineData> serverList;

    private OnlineRecAdapter adapter;

    private TextView tv_noresult;
    /**
     * The page to request next. It is reset to 1 before each refresh and advanced only when a
     * response has items and reports another page.
     */
    private int pageNo = 1;
    /**
     * Whether the server reported a further page, taken from result[0] of the latest response.
     */
    private boolean next = true;
    private Handler messageHandler;

    /**
     * Both values come from the fragment arguments and are concatenated into the query string, so
     * getArguments must be non-null or onCreateView fails.
     */
    private String type = "";
    private String version = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.practicaldata_list, null);

        messageHandler = new MessageHandler(Looper.getMainLooper());
        mQueue = MainApplication.queue;
        serverList = new ArrayList<OnlineData>();
        type = getArguments().getString("type");
        version = getArguments().getString("version");

        intView();
        intData();

        pageNo = 1;
        new GetDataTask(true).execute();

        return view;
    }


    private void intView() {
        listView = (DropDownListView) view.findViewById(R.id.listview);
        // Drop-down refresh, the bottom loader and automatic bottom loading are all enabled, but
        // the bottom click listener is only installed once a refresh returns results.
        listView.setDropDownStyle(true);
        listView.setOnBottomStyle(true);
        listView.setAutoLoadOnBottom(true);
        proLoading = (ProgressBar) view.findViewById(R.id.progress_list);
        tv_noresult = (TextView) view.findViewById(R.id.tv_noresult);
    }

    private void intData() {
        listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
            @Override
            public void onDropDown() {
                // Resetting pageNo before starting the task makes getUrl ask for the first page.
                pageNo = 1;
                new GetDataTask(true).execute();
            }
        });


    }

    private String getUrl() {
        // Example: pageNo 3 makes the string end in "&pagesize=10&page=3&jg". pageNo is read when
        // the task runs, so it must be set before execute.
        return "http://api.example/index.php?m=wodeshijie" +
                "&a=online" +
                "&type=" + type +
                "&version=" + version +
                "&pagesize=10" +
                "&page=" + pageNo +
                "&jg";
    }

    private class GetDataTask extends AsyncTask<Void, Void, List<OnlineData>> {
        private boolean isDropDown;

        public GetDataTask(boolean isDropDown) {
            this.isDropDown = isDropDown;
        }

        @Override
        protected List<OnlineData> doInBackground(Void... voids) {
            // doInBackground only builds and enqueues the request, and the URL is fixed at this
            // point. The returned list is the current field; results arrive through the listeners
            // below.
            String url = getUrl();
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            // getOnlineData returns a pair: result[0] is the more-pages flag and
                            // result[1] the item list, which the checks below allow to be null.
                            Object[] result = NetAddress.getOnlineData(response);
                            next = (boolean) result[0];
                            Message message = Message.obtain();
                            message.obj = new MessageHandler.HandlerMission() {
                                @Override
                                public void exec() {
                                    proLoading.setVisibility(View.GONE);
                                    // next has just been set from this response. An empty last
                                    // page that is not the first only closes the bottom loader here.
                                    if (!next && pageNo != 1 && ((List) result[1] == null || ((List) result[1]).size() == 0)) {
                                        listView.setHasMore(false);
                                        listView.onBottomComplete();
                                    } else if ((List) result[1] != null && ((List) result[1]).size() > 0) {
                                        // Example: a refresh that returns 10 items with next true
                                        // moves pageNo from 1 to 2 before the list is replaced, so
                                        // the first bottom load asks for page 2.
                                        if (next) {
                                            pageNo++;
                                        } else {
                                            listView.setHasMore(false);
                                        }
                                        // A refresh replaces the list and adapter, installs the
                                        // load-more listener and offers more again when there is a
                                        // next page. A bottom load appends to the existing list.
                                        if (isDropDown) {
                                            listView.setOnBottomListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Each bottom click runs a non-refresh task that
                                                    // asks for the current pageNo and appends its
                                                    // results.
                                                    new GetDataTask(false).execute();
                                                }
                                            });

                                            serverList = (List) result[1];
                                            adapter = new OnlineRecAdapter(getActivity(), serverList, listView,1);
                                            listView.setAdapter(adapter);
                                            tv_noresult.setVisibility(View.GONE);
                                            listView.setHasMore(next);
                                            // Example: 4 items, no next page and one header view
                                            // turn drop-down off for this list.
                                            if (serverList.size() < 6 && !next && listView.getHeaderViewsCount() != 0) {
                                                listView.setDropDownStyle(false);
                                            }

                                            SimpleDateFormat dateFormat = new SimpleDateFormat(
                                                    "MM-dd HH:mm:ss");

                                            // The timestamp shows month-day and 24-hour time
                                            // without the year.
                                            listView.onDropDownComplete("更新于" + dateFormat.format(
                                                    new Date()));
                                        } else {
                                            // This branch relies on an earlier refresh with
                                            // results, because adapter is only created in the
                                            // refresh branch; the new page is appended to
                                            // serverList and the existing adapter notified.
                                            serverList.addAll((List) result[1]);
                                            adapter.notifyDataSetChanged();
                                            listView.onBottomComplete();
                                        }
                                    } else {
                                        // A null or empty result stops bottom loading and shows
                                        // the no-result text; an empty refresh also empties the
                                        // list and ends the header.
                                        listView.setHasMore(false);
                                        listView.onBottomComplete();
                                        tv_noresult.setVisibility(View.VISIBLE);
                                        if (isDropDown) {
                                            serverList.clear();
                                            // adapter is still null if no refresh has ever
                                            // returned results.
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                            listView.onDropDownComplete("更新于" + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
                                        }
                                    }
                                }
                            };
                            messageHandler.sendMessage(message);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // After the retries below are used up, a failure hides the spinner, ends the
                    // refresh or bottom load and shows a toast. The list stays as it was.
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
                    // Volley's DefaultRetryPolicy here gives a 2000 ms first timeout and up to 10
                    // retries. With multiplier 1.0 each retry adds its current timeout, so the
                    // timeouts run 2000, 4000, 8000 ms and onward.
                    return new DefaultRetryPolicy(2000, 10, 1.0f);
                }
            };
            // Volley may cache the response for this URL; because the URL includes the page, each
            // page is cached separately.
            jsObjRequest.setShouldCache(true);
            mQueue.add(jsObjRequest);
            return serverList;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Baidu StatService page tracking opens here and closes in onPause, so the two calls must
        // stay paired.
        StatService.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
