/*
 * Shows stored image records one per page in a swipeable pager, opening at the record passed in
 * the starting intent and labelling the current page with its device name and formatted time. The
 * inner adapter holds a greenDAO lazy list taken from the DAO manager and builds one zoomable
 * image view per page, loaded through Glide. The activity listens to page changes to refresh the
 * two labels, and closes the adapter's list when it is destroyed.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.BaseActivity;
import cn.com.bradevik.cloudintercom.bean.ImageRecord;
import cn.com.bradevik.cloudintercom.utils.DaoManager;
import cn.com.bradevik.cloudintercom.utils.TimeUtils;
import cn.com.bradevik.cloudintercom.widget.MatrixImageView;

import com.bumptech.glide.Glide;

import org.greenrobot.greendao.query.CloseableListIterator;
import org.greenrobot.greendao.query.LazyList;

public class SnapPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.activity_image_preview_pager)
    ViewPager mViewPager;

    @BindView(R.id.activity_image_preview_title)
    TextView txtTitle;

    @BindView(R.id.activity_image_preview_date)
    TextView txtDate;

    /**
     * Intent extra key whose value must be a Serializable ImageRecord; without it the activity
     * finishes before any layout is set.
     */
    public static final String EXTRA_IMAGE_RECORD = "imageRecord";
    private PhotosAdapter mPhotosAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageRecord imageRecord = (ImageRecord) this.getIntent().getSerializableExtra(EXTRA_IMAGE_RECORD);
        if (imageRecord == null) {
            this.finish();
            return;
        }
        setContentView(R.layout.activity_image_preview);
        ButterKnife.bind(this);
        mPhotosAdapter = new PhotosAdapter();
        mViewPager.setAdapter(mPhotosAdapter);
        mViewPager.setOnPageChangeListener(this);
        // The gap between pages is 10 density-independent pixels, so a density of 2.0 gives 20 px.
        mViewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 10));
        // The starting page is found by scanning the lazy list; see getPositionOf for how a record
        // that no longer matches by id is placed.
        int pos = mPhotosAdapter.getPositionOf(imageRecord);
        mViewPager.setCurrentItem(pos);
        // A new pager already stands at page 0 and does not report selecting it
        onPageSelected(mViewPager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the adapter is not created when the activity finishes early without a record
        if (mPhotosAdapter != null) {
            mPhotosAdapter.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        this.enterOut();
    }

    /**
     * The generated binding attaches this to the back view through a debounced listener; it then
     * follows the same path as the system back key.
     */
    @OnClick(R.id.activity_image_preview_back)
    public void onClickBack() {
        this.onBackPressed();
    }

    /**
     * Shares the image URI of the page on screen through ACTION_SEND, letting the user pick a
     * target in a chooser titled with the app name.
     */
    private void onSendTo() {
        int pos = mViewPager.getCurrentItem();
        ImageRecord imageRecord = mPhotosAdapter.getImageRecord(pos);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, imageRecord.getImageUri());
        intent.setType("image/*");
        startActivity(Intent.createChooser(intent, getResources().getText(R.string.app_name)));
    }

    /**
     * Pages map one-to-one onto the lazy list, and the object returned for each page is the view
     * itself, which is why isViewFromObject compares the two by identity.
     */
    class PhotosAdapter extends PagerAdapter {

        /**
         * A greenDAO LazyList loads entities from its cursor as they are accessed and keeps that
         * cursor open until closed; it is set to null by close, after which getCount reports no
         * pages.
         */
        private LazyList<ImageRecord> mImageRecordsLazy;

        public PhotosAdapter() {
            mImageRecordsLazy = DaoManager.getInstance().getImageRecordsLazy(null);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            this.close();
        }

        @Override
        public int getCount() {
            return mImageRecordsLazy == null ? 0 : mImageRecordsLazy.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A fresh view is built for every page and is removed again in destroyItem, so views
            // are not reused between positions.
            MatrixImageView imageView = new MatrixImageView(SnapPreviewActivity.this);
            ImageRecord imageRecord = mImageRecordsLazy.get(position);
            imageView.setBackgroundColor(Color.WHITE);
            Glide.with(SnapPreviewActivity.this)
                    .load(imageRecord.getImageUri())
                    .into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof View) {
                View view = (View) object;
                container.removeView(view);
            }
        }

        /**
         * Can be called more than once, from onDestroy and from finalize, because the list is
         * nulled after the first close.
         */
        void close() {
            if (mImageRecordsLazy != null) {
                mImageRecordsLazy.close();
                mImageRecordsLazy = null;
            }
        }

        ImageRecord getImageRecord(int pos) {
            return mImageRecordsLazy.get(pos);
        }

        /**
         * Counts the records before the first one that has the same id or an earlier time than the
         * given record. For stored times 50, 40, 30, a record with the id of the second gives 1,
         * and an unknown id with time 35 stops at the third and gives 2. If neither test ever
         * holds, the result is the list size, and ViewPager then clamps the current item to the
         * last page.
         */
        int getPositionOf(ImageRecord imageRecord) {
            int i = 0;
            if (mImageRecordsLazy != null) {
                CloseableListIterator<ImageRecord> iterator = mImageRecordsLazy.listIteratorAutoClose();
                while (iterator.hasNext()) {
                    ImageRecord item = iterator.next();
                    if (item.getId().equals(imageRecord.getId()) || item.getTime() < imageRecord.getTime()) {
                        break;
                    }
                    ++i;
                }
            }
            return i;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Runs on every page change and once from onCreate, so the labels always describe the
        // record on screen.
        ImageRecord imageRecord = mPhotosAdapter.getImageRecord(position);
        txtTitle.setText(imageRecord.getDeviceName());
        txtDate.setText(TimeUtils.getTime(imageRecord.getTime()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
