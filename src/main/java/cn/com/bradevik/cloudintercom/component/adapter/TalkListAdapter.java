/*
 * A RecyclerView adapter for talk records read lazily from a greenDAO LazyList. reloadData opens a
 * fresh LazyList and creates an array cache of the same size. Each bind loads its record once,
 * fills in the device name and stores the record in the array. Once every entry has been loaded,
 * the LazyList is closed and the array serves all later binds. The list is also closed when the
 * adapter is detached from its RecyclerView.
 */
package cn.com.bradevik.cloudintercom.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.bean.TalkRecord;
import cn.com.bradevik.cloudintercom.component.holder.TalkRecordHolder;
import cn.com.bradevik.cloudintercom.utils.DaoManager;
import cn.com.bradevik.cloudintercom.utils.DoorLog;

import org.greenrobot.greendao.query.LazyList;

public class TalkListAdapter extends RecyclerView.Adapter<TalkRecordHolder> {
    private static final String TAG = "TalkListAdapter";
    private LayoutInflater inflater;
    private LazyList<TalkRecord> mTalkRecordsLazy;
    /**
     * Slots stay null until first bound; the array is null before the first reloadData, which
     * gives zero items.
     */
    private TalkRecord[] mTalkRecords;

    public TalkListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public TalkRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View recordView = inflater.inflate(R.layout.item_talk_list, null);
        TalkRecordHolder recordHolder = new TalkRecordHolder(recordView);
        // The holder's views are bound here, not inside TalkRecordHolder.
        ButterKnife.bind(recordHolder, recordView);
        return recordHolder;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        closeLazyList();
    }

    @Override
    public void onBindViewHolder(TalkRecordHolder holder, int position) {
        // A record is read from the lazy list only while the list is open and its slot is still
        // empty.
        if (mTalkRecordsLazy != null && mTalkRecords[position] == null) {
            TalkRecord talkRecord = mTalkRecordsLazy.get(position);
            //存入mTalkRecords后不再从LazyList读取
            DoorLog.v(TAG, "LazyLoad: " + talkRecord.toString());
            // Any exception from the name lookup is logged, and the record is still cached with
            // whatever device name it already had.
            try {
                talkRecord.setDeviceName(DaoManager.getInstance().getDeviceInfo(talkRecord.getDeviceId()).deviceName);
            } catch (Exception e) {
                DoorLog.w(TAG, "onBindViewHolder(" + position + ") " + e);
            }
            mTalkRecords[position] = talkRecord;
        }
        holder.setData(mTalkRecords[position]);
        // getLoadedCount counts the entries read so far; for example, with 20 records the list
        // closes once the 20th distinct position has been bound.
        if (mTalkRecordsLazy != null && mTalkRecordsLazy.size() == mTalkRecordsLazy.getLoadedCount()) {
            //LazyList全部加载完毕后关闭游标
            closeLazyList();
        }
    }

    @Override
    public int getItemCount() {
        return mTalkRecords == null ? 0 : mTalkRecords.length;
    }

    public void reloadData() {
        // The previous lazy list is closed before the new one opens, and nothing is notified here,
        // so the caller must refresh the view.
        closeLazyList();
        mTalkRecordsLazy = DaoManager.getInstance().getTalkRecordsLazy();
        mTalkRecords = new TalkRecord[mTalkRecordsLazy.size()];
    }

    public void closeLazyList() {
        if (mTalkRecordsLazy != null) {
            DoorLog.v(TAG, "mTalkRecordsLazy.close()");
            mTalkRecordsLazy.close();
            mTalkRecordsLazy = null;
        }
    }
}
