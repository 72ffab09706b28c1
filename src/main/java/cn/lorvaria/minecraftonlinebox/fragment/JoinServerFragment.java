/*
 * Shows every locally stored ServerCreateData record in one list. Each time the view is created, a
 * background task reads all rows through LitePal's DataSupport.findAll. On the UI thread it then
 * wraps them in a ServerMapwhiteAdapter and hides the progress bar. The list's drop-down refresh,
 * bottom loader and automatic bottom loading are switched off and no listeners are set, so the
 * load at view creation is the only fill. Baidu StatService calls bracket resume and pause.
 */
package cn.lorvaria.minecraftonlinebox.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.MainApplication;
import cn.lorvaria.minecraftonlinebox.R;
import cn.lorvaria.minecraftonlinebox.adapter.ServerMapwhiteAdapter;
import cn.lorvaria.minecraftonlinebox.data.ServerCreateData;
import cn.lorvaria.minecraftonlinebox.util.MessageHandler;
import cn.lorvaria.minecraftonlinebox.view.DropDownListView;
import com.android.volley.RequestQueue;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

@SuppressLint("ValidFragment")
public class JoinServerFragment extends Fragment {
    private View view;

    private DropDownListView listView;
    private ProgressBar proLoading;
    private RequestQueue mQueue;
    private List<ServerCreateData> serverList;

    private ServerMapwhiteAdapter adapter;

    private TextView tv_noresult;
    private int pageNo = 1;
    private boolean next = true;
    private Handler messageHandler;

    private String version = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and intView looks up its widgets through this
        // field, so this assignment must come first.
        view = View.inflate(getActivity(), R.layout.practicaldata_list_white, null);

        messageHandler = new MessageHandler(Looper.getMainLooper());
        mQueue = MainApplication.queue;
        serverList = new ArrayList<ServerCreateData>();


        intView();

        pageNo = 1;
        // The task is started only after intView, so onPostExecute finds listView and proLoading
        // already set.
        new GetDataTask(true).execute();

        return view;
    }


    private void intView() {
        listView = (DropDownListView) view.findViewById(R.id.listview);
        listView.setDropDownStyle(false);
        listView.setOnBottomStyle(false);
        listView.setAutoLoadOnBottom(false);
        proLoading = (ProgressBar) view.findViewById(R.id.progress_list);
        tv_noresult = (TextView) view.findViewById(R.id.tv_noresult);
        // With the empty view set, an empty query result shows tv_noresult instead of a blank
        // list.
        listView.setEmptyView(tv_noresult);

    }

    private class GetDataTask extends AsyncTask<Void, Void, List<ServerCreateData>> {
        private boolean isDropDown;

        public GetDataTask(boolean isDropDown) {
            this.isDropDown = isDropDown;
        }

        @Override
        protected List<ServerCreateData> doInBackground(Void... voids) {
            // This runs on the background thread, and the query result also replaces the
            // serverList field.
            serverList = DataSupport.findAll(ServerCreateData.class);
            return serverList;
        }

        @Override
        protected void onPostExecute(List<ServerCreateData> serverCreateDatas) {
            super.onPostExecute(serverCreateDatas);
            // A new adapter is built on every load rather than refreshing the old one, so the list
            // matches the latest query.
            adapter = new ServerMapwhiteAdapter(getActivity(), serverCreateDatas, listView);
            listView.setAdapter(adapter);
            proLoading.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
