/*
 * Shows a title-less dialog for choosing a player count of 2 to 5. The count string from the
 * arguments selects which of four check marks starts visible. Tapping a row moves the mark there,
 * sends the count as a string to the host activity through BuildconnectListener, and dismisses the
 * dialog. defalutmod runs before each mark is shown, so at most one mark is visible after any of
 * these steps.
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

public class ChoseMapPeopleFragment extends DialogFragment{
    @Bind(R.id.title)
    RelativeLayout title;
    @Bind(R.id.twoflag)
    ImageView twoflag;
    @Bind(R.id.threeflag)
    ImageView threeflag;
    @Bind(R.id.fourflag)
    ImageView fourflag;
    @Bind(R.id.fiveflag)
    ImageView fiveflag;
    @Bind(R.id.twolayout)
    RelativeLayout twolayout;
    @Bind(R.id.threelayout)
    RelativeLayout threelayout;
    @Bind(R.id.fourlayout)
    RelativeLayout fourlayout;
    @Bind(R.id.fivelayout)
    RelativeLayout fivelayout;
    private String people;
    /**
     * The count must be non-null, because onCreateView calls contains on it.
     */
    public static ChoseMapPeopleFragment newInstance(String people){
        ChoseMapPeopleFragment mChoseMapPeopleFragment = new ChoseMapPeopleFragment();
        Bundle args = new Bundle();
        args.putString("people",people);
        mChoseMapPeopleFragment.setArguments(args);
        return mChoseMapPeopleFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // requestFeature must come before the dialog's content is set, which happens only after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        people=getArguments().getString("people");
        View v = inflater.inflate(R.layout.fragment_chose_map_people,container,false);
        ButterKnife.bind(this,v);
        // The checks run from 2 to 5 and the first match wins, so a value such as "25" marks two
        // and not five; a value matching none leaves the marks as the layout defines them.
        if(people.contains("2")){
            defalutmod();
            twoflag.setVisibility(View.VISIBLE);
        }else if(people.contains("3")){
            defalutmod();
            threeflag.setVisibility(View.VISIBLE);
        }else if(people.contains("4")){
            defalutmod();
            fourflag.setVisibility(View.VISIBLE);
        }else if(people.contains("5")){
            defalutmod();
            fiveflag.setVisibility(View.VISIBLE);
        }
        loadlisten();
        return v;
    }

    private void defalutmod(){
        twoflag.setVisibility(View.GONE);
        threeflag.setVisibility(View.GONE);
        fourflag.setVisibility(View.GONE);
        fiveflag.setVisibility(View.GONE);
    }

    /**
     * All four rows share one pattern: clear every mark, show the tapped row's mark, report its
     * digit, then dismiss; the activity cast throws ClassCastException if the host does not
     * implement BuildconnectListener.
     */
    private void loadlisten(){
        twolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defalutmod();
                twoflag.setVisibility(View.VISIBLE);
                ((BuildconnectListener) getActivity()).setPeople("2");
                dismiss();
            }
        });
        threelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defalutmod();
                threeflag.setVisibility(View.VISIBLE);
                ((BuildconnectListener) getActivity()).setPeople("3");
                dismiss();
            }
        });
        fourlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defalutmod();
                fourflag.setVisibility(View.VISIBLE);
                ((BuildconnectListener) getActivity()).setPeople("4");
                dismiss();
            }
        });
        fivelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defalutmod();
                fiveflag.setVisibility(View.VISIBLE);
                ((BuildconnectListener) getActivity()).setPeople("5");
                dismiss();
            }
        });
    }
    /**
     * Unbinds after the superclass tears the view down, setting all nine bound fields to null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
