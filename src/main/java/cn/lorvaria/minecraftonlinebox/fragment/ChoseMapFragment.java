/*
 * Shows a title-less dialog that lists maps through MapListAdapter. The map name and list are read
 * back from the arguments in onCreateView. Tapping an entry passes its MapData to the host
 * activity through BuildconnectListener and dismisses the dialog.
 */
package cn.lorvaria.minecraftonlinebox.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.lorvaria.minecraftonlinebox.R;
import cn.lorvaria.minecraftonlinebox.adapter.MapListAdapter;
import cn.lorvaria.minecraftonlinebox.data.MapData;

import java.util.ArrayList;
import java.util.List;

public class ChoseMapFragment extends DialogFragment {
    @Bind(R.id.title)
    RelativeLayout title;
    @Bind(R.id.list)
    ListView list;
    public List<MapData> datalist;
    private String map;
    private MapListAdapter adapter;
    private String chosemapname;
    private BuildconnectListener listen;
    /**
     * The map name and a copy of the list go in the arguments, so both survive recreation.
     */
    public static ChoseMapFragment newInstance(String map, List<MapData> list){
        ChoseMapFragment mChoseMapFragment = new ChoseMapFragment();
        Bundle args = new Bundle();
        args.putString("map",map);
        // The list is wrapped in an ArrayList because putSerializable needs a Serializable value,
        // and the List interface is not one.
        args.putSerializable("list", new ArrayList<MapData>(list));
        mChoseMapFragment.setArguments(args);
        return mChoseMapFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.fragment_chose_map,container,false);
        chosemapname=getArguments().getString("map");
        // The cast is unchecked; it relies on newInstance having stored an ArrayList of MapData
        // under "list".
        datalist=(List<MapData>) getArguments().getSerializable("list");
        ButterKnife.bind(this,v);
        // Throws ClassCastException when the host activity does not implement
        // BuildconnectListener.
        listen = (BuildconnectListener)getActivity();
        loadlisten();
        loadmaplist();
        return v;
    }

    private void loadlisten(){
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item back through the list; the cast assumes the adapter hands out
                // MapData objects.
                MapData data = (MapData) list.getItemAtPosition(position);
                listen.setMapName(data);
                dismiss();
            }
        });
    }

    private void loadmaplist(){
        adapter = new MapListAdapter(getActivity(),datalist);
        list.setAdapter(adapter);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    /**
     * Unbinding sets title and list back to null, so they must not be touched after the view is
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


}
