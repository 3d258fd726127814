/*
 * A ListView adapter that shows the user name of each InfoUser in the list given to setUserData.
 * setUserData keeps that list itself and does not notify, so the caller calls
 * notifyDataSetChanged, and removals from the list show after the next notify.
 */
package cn.com.bradevik.cloudintercom.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.bradevik.cloudintercom.R;

import com.ddclient.jnisdk.InfoUser;

import java.util.ArrayList;

public class UserAuthAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<InfoUser> userArrayList;

    public UserAuthAdapter(Context context) {
        this.inflater=LayoutInflater.from(context);
        this.userArrayList=new ArrayList<>();
    }

    @Override
    public int getCount() {
        return userArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return userArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NameHolder holder;
        // New rows are inflated with a null parent and tagged with a NameHolder; recycled rows
        // reuse that tag and skip findViewById.
        if (convertView==null){
            convertView=inflater.inflate(R.layout.item_user_auth,null);
            holder=new NameHolder();
            holder.tv_name= (TextView)convertView.findViewById(R.id.item_user_auth_name);
            convertView.setTag(holder);
        }else {
            holder=(NameHolder)convertView.getTag();
        }
        holder.tv_name.setText(userArrayList.get(position).userName);
        return convertView;
    }

    public void setUserData(ArrayList<InfoUser> infoUsers){
        this.userArrayList=infoUsers;
    }

    public class NameHolder {
        TextView tv_name;
    }
}
