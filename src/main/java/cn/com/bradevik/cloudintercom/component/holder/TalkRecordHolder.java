/*
 * Fills one call-record row of a RecyclerView list: setData writes a TalkRecord's device name,
 * formatted start time, and a state label with a matching icon into four views that the companion
 * binding class assigns from the row layout.
 */
package cn.com.bradevik.cloudintercom.component.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.bean.TalkRecord;
import cn.com.bradevik.cloudintercom.utils.TimeUtils;

public class TalkRecordHolder extends RecyclerView.ViewHolder {
    /**
     * The bound fields are package-private because the binding class in the same package assigns
     * them directly.
     */
    @BindView(R.id.item_talk_list_deviceName)
    TextView tv_name;
    @BindView(R.id.item_talk_list_startTime)
    TextView tv_time;
    @BindView(R.id.item_talk_list_state)
    TextView tv_state;
    @BindView(R.id.item_talk_list_icon)
    ImageView iv_icon;
    public TalkRecordHolder(View itemView) {
        super(itemView);
    }
    /**
     * A null record returns before touching any view. States 1, 2 and 3 each set both a label and
     * an icon; any other state leaves the label and icon unchanged from what the views already
     * showed.
     */
    public void setData(TalkRecord record) {
        if (record == null)
            return;
        tv_name.setText(record.getDeviceName());
        tv_time.setText(TimeUtils.getTime(record.getStartTime()));
        switch (record.getState()) {
            case 1:
                tv_state.setText(R.string.call_state_income);
                iv_icon.setImageResource(R.mipmap.call_missing);
                break;
            case 2:
                tv_state.setText(R.string.call_state_answered);
                iv_icon.setImageResource(R.mipmap.call_answered);
                break;
            case 3:
                tv_state.setText(R.string.call_state_rejected);
                iv_icon.setImageResource(R.mipmap.call_rejected);
                break;
        }
    }
}
