package cn.com.bradevik.cloudintercom.base;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>类名: SectionedRecyclerViewAdapter</p>
 * <p>说明: 分段的 RecyclerView.Adapter。每个 Section 有可选的头部和若干内容项，按加入顺序排列</p>
 * <p>Every section gets its own block of VIEW_TYPE_QTY view types when it is added, so
 * onCreateViewHolder knows whose layout to inflate; getSectionItemViewType gives the kind alone
 * (VIEW_TYPE_HEADER or VIEW_TYPE_ITEM_LOADED).</p>
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM_LOADED = 2;
    /**
     * View types reserved per section. 1 is left for a footer, which no section here has.
     */
    private static final int VIEW_TYPE_QTY = 3;

    private final LinkedHashMap<String, Section> mSections = new LinkedHashMap<>();
    private final Map<String, Integer> mSectionViewTypes = new LinkedHashMap<>();
    private int mViewTypeCount = 0;

    /**
     * Adds a section after the existing ones. A tag already in use replaces that section.
     */
    public void addSection(String tag, Section section) {
        Section old = mSections.remove(tag);
        if (old != null) {
            old.onRemoved();
        }
        mSections.put(tag, section);
        mSectionViewTypes.put(tag, mViewTypeCount);
        mViewTypeCount += VIEW_TYPE_QTY;
    }

    /**
     * Removes the section, tells it through onRemoved and the RecyclerView through
     * notifyItemRangeRemoved. A section not in this adapter is ignored.
     */
    public void removeSection(Section section) {
        String tag = null;
        for (Map.Entry<String, Section> entry : mSections.entrySet()) {
            if (entry.getValue() == section) {
                tag = entry.getKey();
                break;
            }
        }
        if (tag == null) {
            return;
        }
        // Position and size are taken before removal, while the section still counts its items.
        int position = getSectionPosition(section);
        int total = section.getSectionItemsTotal();
        mSections.remove(tag);
        mSectionViewTypes.remove(tag);
        section.onRemoved();
        if (total > 0) {
            notifyItemRangeRemoved(position, total);
        }
    }

    /**
     * Removes every section, each hearing onRemoved, then refreshes the whole list.
     */
    public void removeAllSections() {
        Map<String, Section> sections = getCopyOfSectionsMap();
        mSections.clear();
        mSectionViewTypes.clear();
        for (Section section : sections.values()) {
            section.onRemoved();
        }
        notifyDataSetChanged();
    }

    /**
     * A copy, so callers may add or remove sections while walking it.
     */
    public Map<String, Section> getCopyOfSectionsMap() {
        return new LinkedHashMap<>(mSections);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : mSections.values()) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (Map.Entry<String, Section> entry : mSections.entrySet()) {
            Section section = entry.getValue();
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int base = mSectionViewTypes.get(entry.getKey());
                if (section.mHasHeader && position == start) {
                    return base + VIEW_TYPE_HEADER;
                }
                return base + VIEW_TYPE_ITEM_LOADED;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /**
     * @return VIEW_TYPE_HEADER (0) for a section header, VIEW_TYPE_ITEM_LOADED for a content item
     */
    public int getSectionItemViewType(int position) {
        return getItemViewType(position) % VIEW_TYPE_QTY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (Map.Entry<String, Integer> entry : mSectionViewTypes.entrySet()) {
            int base = entry.getValue();
            if (viewType >= base && viewType < base + VIEW_TYPE_QTY) {
                Section section = mSections.get(entry.getKey());
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (viewType - base == VIEW_TYPE_HEADER) {
                    View view = inflater.inflate(section.mHeaderResourceId, parent, false);
                    return section.getHeaderViewHolder(view);
                }
                View view = inflater.inflate(section.mItemResourceId, parent, false);
                return section.getItemViewHolder(view);
            }
        }
        throw new IllegalArgumentException("Invalid viewType " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int start = 0;
        for (Section section : mSections.values()) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int inSection = position - start;
                if (section.mHasHeader) {
                    if (inSection == 0) {
                        section.onBindHeaderViewHolder(holder, payloads);
                        return;
                    }
                    inSection--;
                }
                section.onBindItemViewHolder(holder, inSection, payloads);
                return;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /**
     * Rebinds every item with the payload, so onBind*ViewHolder get it in their payloads list.
     */
    public void notifyDataSetChanged(Object payload) {
        notifyItemRangeChanged(0, getItemCount(), payload);
    }

    /**
     * Rebinds the section's header and items with the payload.
     */
    public void notifySectionChanged(Section section, Object payload) {
        int position = getSectionPosition(section);
        int total = section.getSectionItemsTotal();
        if (position >= 0 && total > 0) {
            notifyItemRangeChanged(position, total, payload);
        }
    }

    /**
     * To be called after the section's data lost the item at index (counted in the section's
     * content, header excluded).
     */
    public void notifyItemRemovedFromSection(Section section, int index) {
        int position = getSectionPosition(section);
        if (position >= 0) {
            notifyItemRemoved(position + (section.mHasHeader ? 1 : 0) + index);
        }
    }

    /**
     * @return the adapter position of the section's first row (its header if it has one), or -1
     */
    private int getSectionPosition(Section section) {
        int start = 0;
        for (Section item : mSections.values()) {
            if (item == section) {
                return start;
            }
            start += item.getSectionItemsTotal();
        }
        return -1;
    }

    /**
     * 分段参数：内容项布局（必需）和头部布局（可选）
     */
    public static class SectionParameters {
        @LayoutRes
        private final int mItemResourceId;
        private final Integer mHeaderResourceId;

        private SectionParameters(Builder builder) {
            mItemResourceId = builder.mItemResourceId;
            mHeaderResourceId = builder.mHeaderResourceId;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private Integer mItemResourceId;
            private Integer mHeaderResourceId;

            private Builder() {
            }

            public Builder itemResourceId(@LayoutRes int itemResourceId) {
                mItemResourceId = itemResourceId;
                return this;
            }

            public Builder headerResourceId(@LayoutRes int headerResourceId) {
                mHeaderResourceId = headerResourceId;
                return this;
            }

            public SectionParameters build() {
                if (mItemResourceId == null) {
                    throw new IllegalStateException("itemResourceId is required");
                }
                return new SectionParameters(this);
            }
        }
    }

    /**
     * 一个分段：可选的头部加 getContentItemsTotal 个内容项
     */
    public static abstract class Section {
        private final int mItemResourceId;
        private final int mHeaderResourceId;
        private final boolean mHasHeader;

        public Section(SectionParameters sectionParameters) {
            mItemResourceId = sectionParameters.mItemResourceId;
            mHasHeader = sectionParameters.mHeaderResourceId != null;
            mHeaderResourceId = mHasHeader ? sectionParameters.mHeaderResourceId : 0;
        }

        /**
         * Rows the section takes: its header, if any, plus its content items.
         */
        final int getSectionItemsTotal() {
            return getContentItemsTotal() + (mHasHeader ? 1 : 0);
        }

        public abstract int getContentItemsTotal();

        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new RecyclerView.ViewHolder(view) {
            };
        }

        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        }

        /**
         * @param payloads empty for a full bind
         */
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, List<Object> payloads) {
            onBindHeaderViewHolder(holder);
        }

        public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

        /**
         * @param position index in this section's content, header excluded
         */
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        /**
         * @param position index in this section's content, header excluded
         * @param payloads empty for a full bind
         */
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            onBindItemViewHolder(holder, position);
        }

        /**
         * Called when the section is taken out of the adapter, to release what it holds.
         */
        public void onRemoved() {
        }
    }

    /**
     * A Section without load states
     */
    public static abstract class StatelessSection extends Section {

        public StatelessSection(SectionParameters sectionParameters) {
            super(sectionParameters);
        }
    }
}
