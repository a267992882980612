package app.horoscope.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.horoscope.LayoutIds;
import app.horoscope.Refreshable;
import app.horoscope.ResultListener;
import app.horoscope.ViewIds;

import app.horoscope2.VoteActivity;

import com.torvoza.horoscope.objects.Thumb;

/**
 * One pager page. "item_position" picks the period: 0 today, 1 tomorrow, 2 week, 3 month, 4 year.
 * The text comes from the activity's getItems() for its mode, the vote counts through
 * ResultListener.
 */
public class HoroscopeFragment extends Fragment {
    private int position;
    private TextView textView;
    private View thumbContainer;
    private TextView thumbUpText;
    private TextView thumbDownText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        position = getArguments().getInt("item_position");
        View view = inflater.inflate(LayoutIds.main_fragment, container, false);
        textView = view.findViewById(ViewIds.main_fragment_textview);
        thumbContainer = view.findViewById(ViewIds.thumb_container);
        thumbUpText = view.findViewById(ViewIds.thumb_up_tv);
        thumbDownText = view.findViewById(ViewIds.thumb_down_tv);
        view.findViewById(ViewIds.thumb_up_btn).setOnClickListener(v -> vote(true));
        view.findViewById(ViewIds.thumb_down_btn).setOnClickListener(v -> vote(false));
        // The share control: the activity shares the page it shows.
        view.findViewById(ViewIds.imageView).setOnClickListener(v -> ((Refreshable) getActivity()).share());
        updateText();
        updateViews();
        return view;
    }

    private VoteActivity.Period getPeriod() {
        return VoteActivity.Period.values()[position];
    }

    private void vote(boolean up) {
        // A vote that was sent changes the counts, so they are read again.
        if (((ResultListener) getActivity()).onToggle(getPeriod(), up)) {
            updateViews();
        }
    }

    /**
     * Items hold five periods a mode, so the text of this page is at mode * 5 + position. Pages
     * that have no view yet are filled when it is created.
     */
    public void updateText() {
        if (textView == null) {
            return;
        }
        Refreshable refreshable = (Refreshable) getActivity();
        String text = refreshable.getItems()[refreshable.getViewState() * 5 + position];
        textView.setText(text == null ? "" : text);
    }

    /**
     * The vote row belongs to the daily mode and the periods that take votes (not the year); there
     * its counts are loaded.
     */
    public void updateViews() {
        if (thumbContainer == null) {
            return;
        }
        boolean votes = ((Refreshable) getActivity()).getViewState() == 0
                && position < VoteActivity.Period.values().length;
        thumbContainer.setVisibility(votes ? View.VISIBLE : View.GONE);
        if (votes) {
            ((ResultListener) getActivity()).onSelect(this, getPeriod());
        }
    }

    public void showThumb(Thumb thumb) {
        thumbUpText.setText(String.valueOf(thumb.getThumbUp()));
        thumbDownText.setText(String.valueOf(thumb.getThumbDown()));
    }
}
