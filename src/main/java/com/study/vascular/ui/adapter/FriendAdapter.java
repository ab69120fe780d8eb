/*
 * Lists users with avatar and name in a layout chosen by the caller, in one of two modes set by
 * setDividerMode. Outside divider mode the first row gets a suffix string added to its name and
 * the divider views are left alone. In divider mode the name is shown as is and only the last row
 * hides its divider. Taps pass the UserInfoBean to an ItemClickCallback and long presses pass the
 * position; both go through ClickFilter first.
 */
package com.study.vascular.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.study.vascular.R;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.ui.callback.ItemClickCallback;
import com.study.vascular.utils.BitmapLoader;
import com.study.vascular.utils.ClickFilter;

import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter {

    private  final   static   String TAG="FriendAdapter";

    private List<UserInfoBean> users;
    private ItemClickCallback<UserInfoBean> itemClickListener;
    private OnItemLongClickListener longClickListener;
    private  boolean   dividerMode =false;
    /**
     * Layout inflated for every row; it must contain the avatar, name and divider ids that the
     * holder looks up.
     */
    private int layoutResId;

    public interface OnItemLongClickListener {
        /**
         * @param position the long-clicked item
         */
        void onItemLongClick(int position);
    }

    public FriendAdapter(List<UserInfoBean> users,int layoutResId) {
        this.users = users;
        this.layoutResId=layoutResId;
    }

 public void  setDividerMode(boolean value){
    this.dividerMode=value;
  }

    public void setOnItemClickListener(ItemClickCallback<UserInfoBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((UserViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @NonNull
    public UserViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate( layoutResId, parent, false);

        UserViewHolder holder = new UserViewHolder(view);
        return holder;
    }

    public void bindViewHolder(@NonNull UserViewHolder holder, int position) {
        UserInfoBean bean = users.get(position);

        Context context = holder.rootView.getContext();
        String userPhoto = bean.getUserPhoto();

        // An empty path, or one BitmapLoader cannot decode, shows the default small avatar. The
        // fallback is set in each case, so a recycled row never keeps another user's picture.
        if (!TextUtils.isEmpty(userPhoto)) {
            Bitmap bitmap = BitmapLoader.decodeFullBitmap(userPhoto);
            if (bitmap != null) {
                holder.avatarView.setImageBitmap(bitmap);
            }else {
                holder.avatarView.setImageResource(R.drawable.ic_avatar_small);
            }
        } else {
            holder.avatarView.setImageResource(R.drawable.ic_avatar_small);
        }

        String name = bean.getUsername();
        // Outside divider mode, the user at index 0 is labelled with the suffix string.
        if(!dividerMode && position == 0){
            name += context.getString(R.string.change_user_oneself);
        }
        holder.nameView.setText(name);

        // A click hands over the bean itself, while a long press hands over the position.
        holder.rootView.setOnClickListener(view -> handleItemClick(bean, view));
        holder.rootView.setOnLongClickListener(view -> handleItemLongClick(position, view));

        // Outside divider mode the divider's visibility is not set, so it keeps whatever the
        // layout or an earlier bind gave it.
        if(!dividerMode){
             return;
        }
        if (position == users.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    private void  handleItemClick(UserInfoBean bean, View view){
        if (itemClickListener == null) return;
        if (ClickFilter.getInstance().isRepeatedClick(view)) return;
        itemClickListener.onItemClick(bean);
    }

    private boolean  handleItemLongClick(int position,View v){
        // Returns false in every path, so the long press is reported as not consumed.
        if (ClickFilter.getInstance().isRepeatedClick(v)) return false;

        if (longClickListener != null)
            longClickListener.onItemLongClick(position);
        return false;
    }

    @Override
    public int getItemCount() {
        if (users == null) return 0;
        return users.size();
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private TextView nameView;
        private View dividerView;
        private View rootView;

        private UserViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            avatarView = (ImageView) itemView.findViewById(R.id.iv_user_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            dividerView = itemView.findViewById(R.id.view_line);
        }
    }

}
