package cn.lorvaria.minecraftonlinebox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.R;

/**
 * A ListView with a pull-down header that asks for a refresh and a bottom "more" footer that asks
 * for the next page. Both are on by default (setDropDownStyle, setOnBottomStyle).
 *
 * Pull the list down past the header's height and let go: the header shows it is loading and
 * OnDropDownListener.onDropDown runs; the caller ends it with onDropDownComplete(label), the label
 * (e.g. the update time) staying under the header text. A tap on the footer, or with
 * setAutoLoadOnBottom(true) scrolling to it, calls the bottom listener while setHasMore is true;
 * the caller ends it with onBottomComplete(). A caller's own OnScrollListener keeps getting its
 * events.
 */
public class DropDownListView extends ListView {

    public interface OnDropDownListener {
        void onDropDown();
    }

    private static final int HEADER_NORMAL = 0;
    private static final int HEADER_PULL = 1;
    private static final int HEADER_RELEASE = 2;
    private static final int HEADER_LOADING = 3;
    /** Finger travel per pixel the header opens. */
    private static final float PULL_RATE = 2f;

    private OnDropDownListener onDropDownListener;
    private View.OnClickListener onBottomListener;
    private OnScrollListener onScrollListener;

    private boolean isDropDownStyle = true;
    private boolean isOnBottomStyle = true;
    private boolean isAutoLoadOnBottom = false;
    private boolean hasMore = true;

    private View headerLayout;
    private TextView headerText;
    private TextView headerSecondText;
    private ProgressBar headerProgress;
    private int headerHeight;
    private int headerState = HEADER_NORMAL;
    private boolean isTracking;
    private float downY;

    private View footerLayout;
    private TextView footerText;
    private ProgressBar footerProgress;
    private boolean isOnBottomLoading;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public DropDownListView(Context context) {
        super(context);
        init(context);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DropDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        headerLayout = inflater.inflate(R.layout.drop_down_list_header, this, false);
        headerText = (TextView) headerLayout.findViewById(R.id.drop_down_list_header_text);
        headerSecondText = (TextView) headerLayout.findViewById(R.id.drop_down_list_header_second_text);
        headerProgress = (ProgressBar) headerLayout.findViewById(R.id.drop_down_list_header_progress);
        headerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerLayout.getMeasuredHeight();
        setHeaderTopPadding(-headerHeight);
        addHeaderView(headerLayout, null, false);

        footerLayout = inflater.inflate(R.layout.drop_down_list_footer, this, false);
        footerText = (TextView) footerLayout.findViewById(R.id.drop_down_list_footer_text);
        footerProgress = (ProgressBar) footerLayout.findViewById(R.id.drop_down_list_footer_progress);
        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBottom();
            }
        });
        addFooterView(footerLayout, null, false);

        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, state);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Only a scroll by the user reaching the footer loads; a list that merely fits
                // on the screen does not.
                if (isAutoLoadOnBottom && isOnBottomStyle && scrollState != SCROLL_STATE_IDLE
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    onBottom();
                }
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        onScrollListener = l;
    }

    public void setOnDropDownListener(OnDropDownListener onDropDownListener) {
        this.onDropDownListener = onDropDownListener;
    }

    public void setOnBottomListener(View.OnClickListener onBottomListener) {
        this.onBottomListener = onBottomListener;
    }

    /**
     * Shows or takes away the pull-down header (a header row of the list).
     */
    public void setDropDownStyle(boolean isDropDownStyle) {
        if (this.isDropDownStyle == isDropDownStyle) {
            return;
        }
        this.isDropDownStyle = isDropDownStyle;
        if (isDropDownStyle) {
            addHeaderView(headerLayout, null, false);
        } else {
            removeHeaderView(headerLayout);
        }
    }

    /**
     * Shows or takes away the "more" footer (a footer row of the list).
     */
    public void setOnBottomStyle(boolean isOnBottomStyle) {
        if (this.isOnBottomStyle == isOnBottomStyle) {
            return;
        }
        this.isOnBottomStyle = isOnBottomStyle;
        if (isOnBottomStyle) {
            addFooterView(footerLayout, null, false);
        } else {
            removeFooterView(footerLayout);
        }
    }

    public void setAutoLoadOnBottom(boolean isAutoLoadOnBottom) {
        this.isAutoLoadOnBottom = isAutoLoadOnBottom;
    }

    /**
     * Whether there is a next page; without one the footer says so and loads nothing.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isDropDownStyle && headerState != HEADER_LOADING) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    isTracking = getFirstVisiblePosition() == 0;
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!isTracking && getFirstVisiblePosition() == 0) {
                        // The list has just been scrolled back to its top: the pull starts here.
                        isTracking = true;
                        downY = ev.getY();
                    }
                    if (isTracking) {
                        int pull = (int) ((ev.getY() - downY) / PULL_RATE);
                        if (pull > 0) {
                            setHeaderTopPadding(pull - headerHeight);
                            setHeaderState(pull >= headerHeight ? HEADER_RELEASE : HEADER_PULL);
                        } else if (headerState != HEADER_NORMAL) {
                            setHeaderTopPadding(-headerHeight);
                            setHeaderState(HEADER_NORMAL);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isTracking = false;
                    if (headerState == HEADER_RELEASE) {
                        onDropDown();
                    } else if (headerState == HEADER_PULL) {
                        setHeaderTopPadding(-headerHeight);
                        setHeaderState(HEADER_NORMAL);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Starts a refresh, as letting go of a long enough pull does: the header shows it is loading
     * and the OnDropDownListener is called.
     */
    public void onDropDown() {
        if (!isDropDownStyle || headerState == HEADER_LOADING || onDropDownListener == null) {
            return;
        }
        setHeaderTopPadding(0);
        setHeaderState(HEADER_LOADING);
        onDropDownListener.onDropDown();
    }

    /**
     * Ends a refresh: the header closes and shows label under its text from now on.
     */
    public void onDropDownComplete(CharSequence label) {
        headerSecondText.setText(label);
        headerSecondText.setVisibility(View.VISIBLE);
        onDropDownComplete();
    }

    /**
     * Ends a refresh and keeps the label the header showed.
     */
    public void onDropDownComplete() {
        setHeaderTopPadding(-headerHeight);
        setHeaderState(HEADER_NORMAL);
    }

    /**
     * Loads the next page, as a tap on the footer does, while there is one and none is loading.
     */
    public void onBottom() {
        if (!isOnBottomStyle || !hasMore || isOnBottomLoading || onBottomListener == null) {
            return;
        }
        isOnBottomLoading = true;
        footerText.setText(R.string.drop_down_list_footer_loading);
        footerProgress.setVisibility(View.VISIBLE);
        onBottomListener.onClick(footerLayout);
    }

    /**
     * Ends a bottom load: the footer offers more again, or says there is no more.
     */
    public void onBottomComplete() {
        isOnBottomLoading = false;
        footerProgress.setVisibility(View.GONE);
        footerText.setText(hasMore ? R.string.drop_down_list_footer_more
                : R.string.drop_down_list_footer_no_more);
    }

    private void setHeaderState(int state) {
        headerState = state;
        switch (state) {
            case HEADER_RELEASE:
                headerText.setText(R.string.drop_down_list_header_release);
                headerProgress.setVisibility(View.GONE);
                break;
            case HEADER_LOADING:
                headerText.setText(R.string.drop_down_list_header_loading);
                headerProgress.setVisibility(View.VISIBLE);
                break;
            default:
                headerText.setText(R.string.drop_down_list_header_pull);
                headerProgress.setVisibility(View.GONE);
                break;
        }
    }

    private void setHeaderTopPadding(int top) {
        headerLayout.setPadding(headerLayout.getPaddingLeft(), top,
                headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
    }
}
