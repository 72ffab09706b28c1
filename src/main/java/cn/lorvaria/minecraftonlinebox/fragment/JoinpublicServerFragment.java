/*
 * Lists the entries returned by OnlineHistoryDao's collect list. The view is built once in
 * onCreateView, but the data is reloaded on every onResume, so coming back to the page refreshes
 * it. The background task reads the list and then sends a HandlerMission message to a handler
 * built on the main looper instead of using onPostExecute. That mission hides the spinner,
 * installs a fresh CollectOnlineRecAdapter and shows tv_result only when the list is empty. Umeng
 * MobclickAgent page start and end calls, under the class name, bracket resume and pause.
 */
package cn.lorvaria.minecraftonlinebox.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.R;
import cn.lorvaria.minecraftonlinebox.adapter.CollectOnlineRecAdapter;
import cn.lorvaria.minecraftonlinebox.dao.OnlineHistoryDao;
import cn.lorvaria.minecraftonlinebox.data.OnlineData;
import cn.lorvaria.minecraftonlinebox.util.MessageHandler;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class JoinpublicServerFragment extends Fragment {

    private View view;
    private ListView listView;
    private TextView tv_result;
    private ProgressBar proLoading;
    private List<OnlineData> collectList;
    private CollectOnlineRecAdapter collectAdapter;
    private Handler messageHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.publicserver_fragment, null);
        messageHandler = new MessageHandler(Looper.getMainLooper());
        collectList = new ArrayList<OnlineData>();

        intView();
        return view;
    }

    private void intView() {
        listView = (ListView) view.findViewById(R.id.listview);
        proLoading = (ProgressBar) view.findViewById(R.id.progress_list);
        tv_result = (TextView) view.findViewById(R.id.tv_result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // By the first resume onCreateView has already run, so the widgets that the task's mission
        // touches are set.
        new GetDataTask().execute();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageEnd uses the same name as onPageStart, so each start and end pair matches.
        MobclickAgent.onPageEnd(getClass().getName());
    }




    private class GetDataTask extends AsyncTask<Void, Void, List<OnlineData>> {


        @Override
        protected List<OnlineData> doInBackground(Void... voids) {
            // The field is replaced here, and the mission below reads that same field, so it shows
            // the list fetched by this run.
            collectList = OnlineHistoryDao.getInstance(getActivity()).getCollectList();
            Message message = Message.obtain();
            message.obj = new MessageHandler.HandlerMission() {
                @Override
                public void exec() {
                    proLoading.setVisibility(View.GONE);
                    collectAdapter = new CollectOnlineRecAdapter(getActivity(), collectList, listView, 0);
                    listView.setAdapter(collectAdapter);
                    // Example: an empty collect list has size 0, so tv_result becomes visible over
                    // an empty list.
                    if (collectList.size() > 0) {
                        tv_result.setVisibility(View.GONE);
                    } else {
                        tv_result.setVisibility(View.VISIBLE);
                    }
                }
            };
            messageHandler.sendMessage(message);
            return collectList;
        }

    }
}
