/*
 * Shows a title-less dialog for picking between two game modes. The current mode string arrives in
 * the arguments and decides which of the two check marks is shown. Tapping a row moves the mark,
 * reports the choice to the host activity through BuildconnectListener, and closes the dialog.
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

public class ChoseGameModeFragment extends DialogFragment {

    @Bind(R.id.twoflag)
    ImageView twoflag;
    @Bind(R.id.threeflag)
    ImageView threeflag;
    @Bind(R.id.sclayout)
    RelativeLayout sclayout;
    @Bind(R.id.czlayout)
    RelativeLayout czlayout;
    private String mode;
    /**
     * The mode must be non-null, since onCreateView calls contains on it.
     */
    public static ChoseGameModeFragment newInstance(String mode){
        ChoseGameModeFragment mChoseGameModeFragment = new ChoseGameModeFragment();
        Bundle args = new Bundle();
        args.putString("mode",mode);
        mChoseGameModeFragment.setArguments(args);
        return mChoseGameModeFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.fragment_chose_game_mode,container,false);
        mode = getArguments().getString("mode");
        ButterKnife.bind(this, v);
        // A mode containing neither text leaves both marks as the layout defines them; one
        // containing both is treated as "生存" because that check runs first.
        if(mode.contains("生存")){
            defaultmod();
            twoflag.setVisibility(View.VISIBLE);
        }else if(mode.contains("创造")){
            defaultmod();
            threeflag.setVisibility(View.VISIBLE);
        }
        loadlisten();
        return v;
    }

    /**
     * Both rows follow the same order: clear the marks, show the tapped one, send its label with 0
     * or 1 to the activity, then dismiss.
     */
    private void loadlisten(){
        sclayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultmod();
                twoflag.setVisibility(View.VISIBLE);
                ((BuildconnectListener) getActivity()).setGameMod("生存模式", 0);
                dismiss();
            }
        });
        czlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultmod();
                threeflag.setVisibility(View.VISIBLE);
                ((BuildconnectListener) getActivity()).setGameMod("创造模式", 1);
                dismiss();
            }
        });
    }

    private void defaultmod(){
        twoflag.setVisibility(View.GONE);
        threeflag.setVisibility(View.GONE);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
