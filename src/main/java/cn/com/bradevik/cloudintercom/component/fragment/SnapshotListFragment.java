/*
 * Shows stored snapshot image records in a four-column grid grouped by day, with a full-width
 * header per date, and lets the user select and delete records. SnapAdapter builds one DaySection
 * per date key from DaoManager. Each section opens a greenDAO LazyList for its date, mirrors it in
 * a cache of null slots filled as positions are bound, and closes the lazy list once no slot is
 * null. Select mode is held by the adapter and per-record flags by the records, and both are
 * driven by the title-bar buttons, long presses and header buttons. Every change ends in
 * updateTitle, which sums selected counts across sections, and binds that carry a payload only
 * refresh checkbox and header state.
 */
package cn.com.bradevik.cloudintercom.component.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.BaseFragment;
import cn.com.bradevik.cloudintercom.base.SectionedRecyclerViewAdapter;
import cn.com.bradevik.cloudintercom.bean.ImageRecord;
import cn.com.bradevik.cloudintercom.component.activity.SnapPreviewActivity;
import cn.com.bradevik.cloudintercom.component.activity.TabActivity;
import cn.com.bradevik.cloudintercom.utils.DaoManager;
import cn.com.bradevik.cloudintercom.utils.DensityUtil;
import cn.com.bradevik.cloudintercom.utils.DoorLog;
import cn.com.bradevik.cloudintercom.utils.TimeUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.LazyList;

public class SnapshotListFragment extends BaseFragment {
    /**
     * Log tag passed to DoorLog by the delete path.
     */
    private static final String TAG = "SnapshotListFragment";

    @BindView(R.id.frag_snap_list_recycle)
    RecyclerView recyclerView;
    @BindView(R.id.frag_snap_list_titleroom_title)
    TextView mTextTitle;
    @BindView(R.id.frag_snap_list_title_room_select)
    Button mBtnSelect;
    @BindView(R.id.frag_snap_list_title_room_cancel)
    Button mBtnCancel;
    @BindView(R.id.frag_snap_list_title_room_delete)
    ImageButton mBtnDelete;

    /**
     * Date keys for today and yesterday, computed once per view creation and compared against each
     * section's key to choose the header label.
     */
    private int mDateToday;
    private int mDateYesterday;

    private SnapAdapter mSectionedAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View snapListView = inflater.inflate(R.layout.frag_snap_list, container, false);
        ButterKnife.bind(this, snapListView);

        // A throwaway record is used only to turn a millisecond time into the same date key format
        // that sections use.
        ImageRecord imageRecord = new ImageRecord();
        imageRecord.setTime(System.currentTimeMillis());
        mDateToday = imageRecord.getDate();
        // Moving the time back by 86,400,000 ms, one day, gives yesterday's key.
        imageRecord.setTime(imageRecord.getTime() - 24 * 3600 * 1000);
        mDateYesterday = imageRecord.getDate();

        // The adapter queries the date list in its constructor, so sections exist before the
        // RecyclerView attaches and installs the grid layout.
        mSectionedAdapter = new SnapAdapter();
        recyclerView.setAdapter(mSectionedAdapter);
        mSectionedAdapter.setSelectMode(false);

        return snapListView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSectionedAdapter.removeAllSections();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(R.id.frag_snap_list_title_room_select)
    public void onSelect() {
        mSectionedAdapter.setSelectedAll(false);
        mSectionedAdapter.setSelectMode(true);
        mBtnCancel.setVisibility(View.VISIBLE);
        mBtnSelect.setVisibility(View.INVISIBLE);
        mBtnDelete.setVisibility(View.VISIBLE);
        updateTitle();
    }

    @OnClick(R.id.frag_snap_list_title_room_cancel)
    public void onCancel() {
        mSectionedAdapter.setSelectMode(false);
        mBtnCancel.setVisibility(View.INVISIBLE);
        mBtnSelect.setVisibility(View.VISIBLE);
        mBtnDelete.setVisibility(View.INVISIBLE);
        updateTitle();
    }

    @OnClick(R.id.frag_snap_list_title_room_delete)
    public void onDelete() {
        mSectionedAdapter.deleteSelectedItem();
        updateTitle();
    }

    /**
     * Payload markers sent with change notifications; a bind that receives a non-empty payload
     * list skips image loading and listener setup.
     */
    private static final String PAYLOAD_SELECT_MODE = "payload_select_mode";
    private static final String PAYLOAD_SELECTED = "payload_selected";

    /**
     * Three title states: not selecting, selecting with a count of 0, or selecting with a count of
     * 1 or more, which uses the plural resource with the count as both quantity and format
     * argument.
     */
    private void updateTitle() {
        if (mSectionedAdapter.isSelectMode()) {
            int selectedCount = mSectionedAdapter.getSelectedCount();
            if (selectedCount == 0) {
                mTextTitle.setText(R.string.snapshot_select_item);
            } else {
                mTextTitle.setText(getActivity().getResources().getQuantityString(
                        R.plurals.snapshot_select_items, selectedCount, selectedCount));
            }
        } else {
            mTextTitle.setText(R.string.snapshot_record_title);
        }
    }

    /**
     * Adapter whose sections are DaySection instances keyed by the date's string form; the casts
     * in the loops below depend on that.
     */
    private class SnapAdapter extends SectionedRecyclerViewAdapter {
        private boolean mSelectMode = false;

        public SnapAdapter() {
            // Sections are added in the order the date list is returned, and that order is the
            // order in which they appear on screen.
            List<Integer> listDate = DaoManager.getInstance().getImageRecordDates();

            for (Integer date : listDate) {
                addSection(date.toString(), new DaySection(date));
            }
        }

        public boolean isSelectMode() {
            return mSelectMode;
        }

        /**
         * Notifies only when the mode actually changes, so repeated calls with the same value
         * cause no rebind.
         */
        public void setSelectMode(boolean selectMode) {
            if (mSelectMode != selectMode) {
                mSelectMode = selectMode;
                notifyDataSetChanged(PAYLOAD_SELECT_MODE);
            }
        }

        /**
         * Each DaySection sends its own section-changed notification, so no adapter-wide refresh
         * is needed here.
         */
        public void setSelectedAll(boolean selectedAll) {
            Map<String, Section> sectionMap = getCopyOfSectionsMap();

            for (Section section : sectionMap.values()) {
                DaySection daySection = (DaySection) section;
                daySection.setSelectedAll(selectedAll);
            }
        }

        public int getSelectedCount() {
            int count = 0;
            Map<String, Section> sectionMap = getCopyOfSectionsMap();

            for (Section section : sectionMap.values()) {
                DaySection daySection = (DaySection) section;
                count += daySection.getSelectedCount();
            }

            return count;
        }

        public void deleteSelectedItem() {
            // DaySection.deleteSelectedItem may call removeSection on this adapter while the loop
            // is still walking the sections map.
            Map<String, Section> sectionMap = getCopyOfSectionsMap();

            for (Section section : sectionMap.values()) {
                DaySection daySection = (DaySection) section;
                daySection.deleteSelectedItem();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            // Four columns: headers fill a row and each snapshot cell takes one column.
            GridLayoutManager glm = new GridLayoutManager(getActivity(), 4);
            glm.setSpanSizeLookup(
                    new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            int itemViewType = getSectionItemViewType(position);
                            switch (itemViewType) {
                                case VIEW_TYPE_HEADER:
                                    return 4;   // the header takes the full row

                                default:
                                    return 1;   // everything else takes one of four columns
                            }

                        }
                    }
            );

            recyclerView.setLayoutManager(glm);
        }

    }

    /**
     * Records for one date key. mImageRecords is kept at the same length as the lazy list, with
     * null marking a position not yet fetched.
     */
    private class DaySection extends SectionedRecyclerViewAdapter.StatelessSection {
        /**
         * Open until every position has been fetched or the section is removed, and null
         * afterwards; a null value is what tells the size and fetch code to trust the cache.
         */
        private LazyList<ImageRecord> mImageRecordsLazy;
        private List<ImageRecord> mImageRecords;
        private int mImageDate;
        /**
         * Default flag given to each record when it is first fetched, and the baseline for
         * counting in getSelectedCount.
         */
        private boolean mSelectedAll;

        DaySection(int iDate) {
            super(SectionedRecyclerViewAdapter.SectionParameters.builder()
                    .itemResourceId(R.layout.item_snap)
                    .headerResourceId(R.layout.item_snap_head)
                    .build());

            mImageDate = iDate;
            mSelectedAll = false;
        }

        @Override
        public int getContentItemsTotal() {
            loadData();
            // Once the lazy list is closed, the cache holds every record and is the only size
            // source.
            return mImageRecordsLazy != null ? mImageRecordsLazy.size() : mImageRecords.size();
        }

        @Override
        public void onRemoved() {
            closeLazyList();
        }

        /**
         * Example: 10 records in select-all, 3 of them fetched, 1 of those unchecked since; the
         * count is 10 - 1 = 9.
         */
        public int getSelectedCount() {
            int count = 0;

            // In select-all, every record counts, including unfetched nulls that carry no flag of
            // their own, except fetched records unchecked since.
            if (mSelectedAll) {
                count = getContentItemsTotal();
                for (ImageRecord imageRecord : mImageRecords) {
                    if (imageRecord != null && !imageRecord.isSelected()) {
                        count--;
                    }
                }
            } else {
                for (ImageRecord imageRecord : mImageRecords) {
                    if (imageRecord != null && imageRecord.isSelected()) {
                        count++;
                    }
                }
            }
            return count;
        }

        private void loadData() {
            // Runs once per section: the first call sizes the cache to the lazy list and fills it
            // with nulls so positions map one to one.
            if (mImageRecords == null) {
                mImageRecordsLazy = DaoManager.getInstance().getImageRecordsLazy(mImageDate);
                mImageRecords = new ArrayList<>(mImageRecordsLazy.size());

                for (int i = 0; i < mImageRecordsLazy.size(); i++) {
                    mImageRecords.add(null);
                }
            }
        }

        private ImageRecord getData(int position) {
            ImageRecord record;

            loadData();
            record = mImageRecords.get(position);
            // The first fetch of a position copies the record into the cache and gives it the
            // section's current select-all flag, so a select-all also covers records not yet
            // scrolled into view.
            if (mImageRecordsLazy != null && record == null) {
                record = mImageRecordsLazy.get(position);
                record.setSelected(mSelectedAll);
                mImageRecords.set(position, record);
            }

            // Example: with 3 records, fetching positions 0, 1 and 2 leaves no null in the cache,
            // and the lazy list is closed at that point.
            if (mImageRecordsLazy != null && mImageRecords.indexOf(null) < 0) {
                closeLazyList();
            }
            return record;
        }

        public void setSelectedAll(boolean selectedAll) {
            // Only records already in the cache are updated here; unfetched ones take the flag
            // when getData first loads them.
            mSelectedAll = selectedAll;
            for (ImageRecord imageRecord : mImageRecords) {
                if (imageRecord != null) {
                    imageRecord.setSelected(mSelectedAll);
                }
            }

            // The payload lets visible cells refresh their checkboxes and the header refresh its
            // button text without reloading images.
            mSectionedAdapter.notifySectionChanged(this, PAYLOAD_SELECTED);
        }

        public void deleteSelectedItem() {

            // get all real image object
            try {
                // Select-all with nothing unchecked since deletes the whole date with one query and
                // drops the section, without fetching any record.
                if (mSelectedAll && getSelectedCount() == getContentItemsTotal()) {
                    // Deletes at the database level by date key only; the records themselves are
                    // never loaded.
                    DaoManager.getInstance().deleteImageRecordsByDate(mImageDate);
                    DoorLog.d(TAG, "deleteImageRecordsByDate " + mImageDate);
                    mSectionedAdapter.removeSection(this);
                } else {
                    if (mImageRecordsLazy != null) {
                        // Fetching the last record closes the lazy list, so the cache gives the size.
                        for (int i = 0; i < mImageRecords.size(); i++) {
                            getData(i);
                        }
                    }

                    // Walks backwards so that removing index i does not shift indices still to be
                    // visited, and i stays the record's current position in the section for the
                    // removal notice.
                    for (int i = mImageRecords.size() - 1; i >= 0; i--) {
                        ImageRecord imageRecord = mImageRecords.get(i);
                        // Every slot is filled at this point, either by the fetch loop above or
                        // because the lazy list was closed only after its last slot was fetched.
                        if (imageRecord.isSelected()) {
                            DoorLog.d(TAG, "deleteImageRecord " + imageRecord);
                            DaoManager.getInstance().deleteImageRecord(imageRecord);
                            mImageRecords.remove(i);
                            mSectionedAdapter.notifyItemRemovedFromSection(this, i);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure only logs a warning; records deleted before it stay deleted, and the
                // title is still refreshed below.
                DoorLog.w(TAG, "deleteSelectedItem " + e.toString());
            }

            updateTitle();
        }

        private void closeLazyList() {
            // Safe to call repeatedly: it closes once and then nulls the field.
            if (mImageRecordsLazy != null) {
                mImageRecordsLazy.close();
                mImageRecordsLazy = null;
            }
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
            // A bind with no payload loads the image and installs fresh listeners that capture
            // this record. A payload bind only syncs the checkbox and its visibility.
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;

            final ImageRecord imageRecord = getData(position);

            if (imageRecord != null) {
                if (payloads == null || payloads.isEmpty()) {
                    Glide.with(getActivity()).load(imageRecord.getImageUri()).into(itemHolder.imgItem);

                    // The checkbox writes its state straight onto the record, so selection
                    // survives scrolling. The setChecked call further down can fire this listener
                    // with the value the record already holds.
                    itemHolder.chkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            imageRecord.setSelected(isChecked);
                            updateTitle();
                        }
                    });

                    itemHolder.imgItem.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            onSelect();
                            imageRecord.setSelected(true);
                            mSectionedAdapter.notifySectionChanged(DaySection.this, PAYLOAD_SELECTED);
                            return true;
                        }
                    });

                    itemHolder.imgItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In select mode a tap toggles the checkbox, whose listener then
                            // updates the record and the title; outside select mode it opens the
                            // preview.
                            if (mSectionedAdapter.isSelectMode()) {
                                itemHolder.chkSelect.setChecked(!itemHolder.chkSelect.isChecked());
                            } else {
                                showImageZoomIn(imageRecord);
                            }
                        }
                    });
                }

                itemHolder.chkSelect.setChecked(imageRecord.isSelected());
            }

            // Set on every bind, including payload binds, so a select-mode change reaches cells
            // already on screen.
            itemHolder.chkSelect.setVisibility(mSectionedAdapter.isSelectMode() ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            // Listener is attached once per header holder; the click toggles select-all for this
            // section only and then retitles.
            HeaderViewHolder headerHolder = new HeaderViewHolder(view);

            headerHolder.btnSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedAll(!mSelectedAll);
                    updateTitle();
                }
            });
            return headerHolder;
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, List<Object> payloads) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            // The date label changes only on a full bind; payload binds touch just the select
            // button.
            if (payloads == null || payloads.isEmpty()) {
                if (mDateToday == mImageDate) {
                    headerHolder.tvTitle.setText(R.string.snapshot_list_today);
                } else if (mDateYesterday == mImageDate) {
                    headerHolder.tvTitle.setText(R.string.snapshot_list_yesterday);
                } else {
                    // The key is decoded as year*10000 + month*100 + day, and the year and month
                    // are shifted to the 1900-based year and 0-based month the Date constructor
                    // expects.
                    Date date = new Date(mImageDate / 10000 - 1900, mImageDate % 10000 / 100 - 1, mImageDate % 100);

                    headerHolder.tvTitle.setText(TimeUtils.getTime(date.getTime(), TimeUtils.DATE_NO_TIME));
                }
            }

            headerHolder.btnSelectAll.setVisibility(mSectionedAdapter.isSelectMode() ? View.VISIBLE : View.INVISIBLE);
            // The text names the action the next click will take: select none while select-all is
            // on, select all otherwise.
            headerHolder.btnSelectAll.setText(mSelectedAll ? R.string.btn_select_none : R.string.btn_select_all);
        }

        private void showImageZoomIn(ImageRecord imageRecord) {
            Context context = getActivity();
            Intent toSnap = new Intent(context, SnapPreviewActivity.class);
            // The tapped record travels to the preview as an intent extra, and enterIn is called
            // on the host only when it is a TabActivity.
            toSnap.putExtra(SnapPreviewActivity.EXTRA_IMAGE_RECORD, imageRecord);
            context.startActivity(toSnap);

            if (getActivity() instanceof TabActivity) {
                TabActivity tabActivity = (TabActivity) context;
                tabActivity.enterIn();
            }
        }

        private class HeaderViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvTitle;
            private final Button btnSelectAll;

            HeaderViewHolder(View view) {
                super(view);

                tvTitle = view.findViewById(R.id.item_main_snap_list_label);
                btnSelectAll = view.findViewById(R.id.item_main_snap_list_select);
            }
        }

        /**
         * Snapshot cell holding the thumbnail and its selection checkbox.
         */
        private class ItemViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imgItem;
            private final CheckBox chkSelect;

            ItemViewHolder(View view) {
                super(view);

                ViewGroup.LayoutParams lp = view.getLayoutParams();
                int totalWidth = DensityUtil.getScreenSize(getActivity())[0];
                // Square-ish cells sized from element 0 of getScreenSize. For example, 1080 gives
                // a height of 180.
                lp.height = totalWidth / 6;
                view.setLayoutParams(lp);
                imgItem = view.findViewById(R.id.item_snap_list_room_iv);
                chkSelect = view.findViewById(R.id.item_snap_list_room_select);
            }
        }
    }
}
