/*
 * Drives the navigation drawer's list. The row count and titles come from the titles array and
 * each icon from the same index of the icons TypedArray, so both must have the same length.
 * onBindViewHolder swaps the last title for "Login" when SessionManager holds no user ID. Each
 * row's click forwards its adapter position to the LeftMenuItemClickListener given at
 * construction.
 */
package com.quanelio.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanelio.R;
import com.quanelio.session.SessionManager;

/**
 * The drawer rows: an icon and a title each. A tap calls onMenuClicked with the row's position.
 */
public class LeftMenuViewAdapter extends RecyclerView.Adapter<LeftMenuViewAdapter.ViewHolder> {
    private String[] titles;
    /**
     * Read with getResourceId(position, 0); an entry that is not a resource yields 0.
     */
    private TypedArray icons;
    private SessionManager session;
    private LeftMenuItemClickListener listener;

    public interface LeftMenuItemClickListener {
        void onMenuClicked(int position);
    }

    public LeftMenuViewAdapter(String[] titles, TypedArray icons, Context context, LeftMenuItemClickListener listener) {
        this.titles = titles;
        this.icons = icons;
        // The session is read on every bind, so the last row's label follows the current login
        // once rows are rebound.
        this.session = new SessionManager(context);
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.left_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With five titles only position 4 can become Login; a null and an empty user ID both
        // count as logged out.
        String title = titles[position];
        // Without a logged-in user the last item (Logout) offers Login; MainActivity.onMenuClicked
        // handles both.
        if (position == titles.length - 1
                && (session.getLoginUserID() == null || session.getLoginUserID().equals(""))) {
            title = "Login";
        }
        holder.title.setText(title);
        holder.icon.setImageResource(icons.getResourceId(position, 0));
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView title;

        public ViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.menu_icon);
            title = (TextView) v.findViewById(R.id.menu_title);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) for a tap during a layout
            // change; the listener receives it as is.
            listener.onMenuClicked(getAdapterPosition());
        }
    }
}
