/*
 * A dialog for picking a map category: it marks the current category with a flag icon and reports
 * a new pick to the hosting activity. newInstance stores the current style string in the
 * arguments. onCreateView reads that string, binds views with ButterKnife, hides the flags and
 * shows the one whose Chinese label the string contains. Each wired row resets the flags, shows
 * its own, passes a label and numeric code to the activity's setMapStyle, and dismisses. The host
 * activity must implement BuildconnectListener, because onCreateView casts it.
 */
package cn.lorvaria.minecraftonlinebox.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.lorvaria.minecraftonlinebox.R;

public class ChoseMapStyleFragment extends DialogFragment {

    /**
     * Bound fields are package-visible because the generated ViewBinder writes them directly; they
     * are null outside the span from onCreateView to onDestroyView.
     */
    @Bind(R.id.title)
    RelativeLayout title;
    @Bind(R.id.jmflag)
    ImageView jmflag;
    @Bind(R.id.scflag)
    ImageView scflag;
    @Bind(R.id.cgflag)
    ImageView cgflag;
    @Bind(R.id.cg2flag)
    ImageView cg2flag;
    @Bind(R.id.pvpflag)
    ImageView pvpflag;
    @Bind(R.id.gameflag)
    ImageView gameflag;
    @Bind(R.id.tfflag)
    ImageView tfflag;
    @Bind(R.id.otherflag)
    ImageView otherflag;
    @Bind(R.id.jmlayout)
    RelativeLayout jmlayout;
    @Bind(R.id.sclayout)
    RelativeLayout sclayout;
    @Bind(R.id.cglayout)
    RelativeLayout cglayout;
    @Bind(R.id.cglayout2)
    RelativeLayout cglayout2;
    @Bind(R.id.pvplayout)
    RelativeLayout pvplayout;

    @Bind(R.id.gamelayout)
    RelativeLayout gamelayout;
    @Bind(R.id.tflayout)
    RelativeLayout tflayout;
    @Bind(R.id.otherlayout)
    RelativeLayout otherlayout;


    /**
     * Current category text from the arguments; it is only read for the substring checks in
     * onCreateView.
     */
    private String style;
    private BuildconnectListener listener;

    /**
     * Creating the dialog through this factory is what puts "style" into the arguments;
     * onCreateView calls getArguments().getString on that key and then contains on the result, so
     * style must not be null.
     */
    public static ChoseMapStyleFragment newInstance(String style) {
        ChoseMapStyleFragment mChoseMapStyleFragment = new ChoseMapStyleFragment();
        Bundle args = new Bundle();
        args.putString("style", style);
        mChoseMapStyleFragment.setArguments(args);
        return mChoseMapStyleFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is shown, which is why
        // it is set here at the very start of view creation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        style = getArguments().getString("style");
        final View view = inflater.inflate(R.layout.fragment_chose_map_style, container, false);
        ButterKnife.bind(this, view);
        // Resets six flags first. tfflag and otherflag are not touched by defaultmod, so their
        // visibility before a match is whatever the layout declares.
        defaultmod();
        // The checks run in order and the first match wins; for example "生存PVP" contains 生存 first,
        // so only scflag is shown. A string matching no label leaves the six reset flags hidden.
        if (style.contains("解密")) {
            defaultmod();
            jmflag.setVisibility(View.VISIBLE);
        } else if (style.contains("生存")) {
            defaultmod();
            scflag.setVisibility(View.VISIBLE);
        } else if (style.contains("闯关")) {
            defaultmod();
            cgflag.setVisibility(View.VISIBLE);
        } else if (style.contains("跑酷")) {
            defaultmod();
            cg2flag.setVisibility(View.VISIBLE);
        } else if (style.contains("PVP")) {
            defaultmod();
            pvpflag.setVisibility(View.VISIBLE);
        } else if (style.contains("建筑")) {
            defaultmod();
            gameflag.setVisibility(View.VISIBLE);
        } else if (style.contains("塔防")) {
            defaultmod();
            tfflag.setVisibility(View.VISIBLE);
        } else if (style.contains("其他")) {
            defaultmod();
            otherflag.setVisibility(View.VISIBLE);
        }
        // Throws ClassCastException if the host activity does not implement BuildconnectListener;
        // it must be assigned before loadlisten so that click handlers have a target.
        listener = (BuildconnectListener) getActivity();
        loadlisten();

        return view;
    }


    /**
     * Wires six rows: jmlayout, sclayout, cglayout, cglayout2, pvplayout and gamelayout. tflayout
     * and otherlayout get no listener here.
     */
    private void loadlisten() {
        jmlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                defaultmod();
                jmflag.setVisibility(View.VISIBLE);
                // Codes sent to the activity: 解密 1, 生存 2, 闯关 3, 建筑 4, PVP 5, 跑酷 6. The numbers do
                // not follow row order, because cglayout2 sends 6 and gamelayout sends 4.
                listener.setMapStyle("解密", 1);
                // The activity is notified before dismiss, so the dialog's views are still bound
                // while setMapStyle runs.
                ChoseMapStyleFragment.this.dismiss();
            }
        });
        sclayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                defaultmod();
                scflag.setVisibility(View.VISIBLE);
                listener.setMapStyle("生存", 2);
                ChoseMapStyleFragment.this.dismiss();
            }
        });
        cglayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                defaultmod();
                cgflag.setVisibility(View.VISIBLE);
                listener.setMapStyle("闯关", 3);
                ChoseMapStyleFragment.this.dismiss();
            }
        });
        cglayout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                defaultmod();
                cg2flag.setVisibility(View.VISIBLE);
                listener.setMapStyle("跑酷", 6);
                ChoseMapStyleFragment.this.dismiss();
            }
        });
        pvplayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                defaultmod();
                pvpflag.setVisibility(View.VISIBLE);
                listener.setMapStyle("PVP", 5);
                ChoseMapStyleFragment.this.dismiss();
            }
        });
        gamelayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                defaultmod();
                gameflag.setVisibility(View.VISIBLE);
                listener.setMapStyle("建筑", 4);
                ChoseMapStyleFragment.this.dismiss();
            }
        });
    }

    /**
     * Hides six flags with INVISIBLE rather than GONE, so the rows keep their size when a flag is
     * hidden.
     */
    private void defaultmod() {
        jmflag.setVisibility(View.INVISIBLE);
        scflag.setVisibility(View.INVISIBLE);
        cgflag.setVisibility(View.INVISIBLE);
        cg2flag.setVisibility(View.INVISIBLE);
        pvpflag.setVisibility(View.INVISIBLE);
        gameflag.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, all bound fields are null, so no handler or callback may touch them once
        // the view is destroyed.
        ButterKnife.unbind(this);
    }

}
