/*
 * Lists call records through TalkListAdapter in a vertical list. The adapter is created once when
 * the view is built. Every onResume reloads it and switches between the list and a no-records
 * hint, and onDestroy closes the adapter's lazy list.
 */
package cn.com.bradevik.cloudintercom.component.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.BaseFragment;
import cn.com.bradevik.cloudintercom.component.adapter.TalkListAdapter;

public class TalkListFragment extends BaseFragment {

    @BindView(R.id.frag_talk_list_recycle)
    RecyclerView recycleView;
    @BindView(R.id.frag_talk_list_hint)
    TextView tv_hint;

    private TalkListAdapter talkListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View talkListView = inflater.inflate(R.layout.frag_talk_list, container, false);
        ButterKnife.bind(this, talkListView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(layoutManager);
        // The adapter is created before first display, but its data is loaded in onResume.
        talkListAdapter = new TalkListAdapter(getActivity());
        recycleView.setAdapter(talkListAdapter);

        return talkListView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        talkListAdapter.closeLazyList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on each resume, so records added while another screen was open appear
        // on return.
        talkListAdapter.reloadData();
        talkListAdapter.notifyDataSetChanged();

        // Zero items hides the list and shows the hint with its empty-state text.
        if (talkListAdapter.getItemCount() > 0) {
            tv_hint.setVisibility(View.GONE);
            recycleView.setVisibility(View.VISIBLE);
        } else {
            tv_hint.setVisibility(View.VISIBLE);
            recycleView.setVisibility(View.GONE);
            tv_hint.setText(R.string.call_record_no_record_hint);
        }
    }
}
