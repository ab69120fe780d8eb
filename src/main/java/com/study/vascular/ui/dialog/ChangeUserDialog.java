/*
 * Shows a dialog anchored to the bottom of the screen that lists the stored users and lets the
 * user pick one or open the page for adding another. The list is a RecyclerView backed by users,
 * which onResume refills from UserInfoManager each time the dialog resumes. Picking a row
 * dismisses the dialog and then forwards the user to the selection listener given through
 * setCallbacks, and every dismissal is passed on to the optional dismiss listener. Both add views
 * share one click handler. setCallbacks has to be called before the dialog is shown, since both
 * listeners are only read from fields.
 */
package com.study.vascular.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.study.vascular.R;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.persistence.manager.UserInfoManager;
import com.study.vascular.ui.activity.InputInfoActivity;
import com.study.vascular.ui.adapter.FriendAdapter;
import com.study.vascular.ui.callback.ItemClickCallback;
import com.study.vascular.utils.ClickFilter;
import com.study.vascular.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends and family list pop-up layout
 *
 */
public class ChangeUserDialog extends DialogFragment implements View.OnClickListener,
        ItemClickCallback {
    private static final String TAG = "ChangeUserDialog";

    private Context context;
    /**
     * Receives the chosen user; when null, a pick only closes the dialog.
     */
    private ItemClickCallback<UserInfoBean> selectionListener;

    private DialogInterface.OnDismissListener dismissListener;

    private FriendAdapter adapter;

    /**
     * This same list instance is handed to FriendAdapter and later refilled in place, so it must
     * not be reassigned.
     */
    private List<UserInfoBean> users = new ArrayList<>(0);

    @Override
    public void onItemClick(Object newFriend) {
        // Items come from the FriendAdapter built over users, so the argument is cast to
        // UserInfoBean.
        onUserSelected((UserInfoBean) newFriend);
    }

    public ChangeUserDialog setCallbacks(ItemClickCallback<UserInfoBean> selectionListener,
                                         DialogInterface.OnDismissListener dismissListener) {
        this.selectionListener = selectionListener;
        this.dismissListener = dismissListener;
        return this;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Kept for building the layout manager and for starting the add page and the toast.
        context = ctx;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ww_dialog_standard);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_change_user, container);
        // Keeps the dialog at least 130dp tall even when the list is empty.
        root.setMinimumHeight(dpToPx(130f));

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before onResume, so adapter is set by the time onResume refreshes it.
        initRecyclerView(view);
        bindAddButtons(view);
    }

    private void initRecyclerView(View root) {
        RecyclerView variantGrid = (RecyclerView) root.findViewById(R.id.rlv_change_user);

        variantGrid.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FriendAdapter(users, R.layout.item_change_friend);
        adapter.setOnItemClickListener(this);
        variantGrid.setAdapter(adapter);
    }

    private void bindAddButtons(View root) {
        root.findViewById(R.id.iv_add_account).setOnClickListener(this);
        root.findViewById(R.id.tv_add_account).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Window attributes are applied before super.onStart, which is where DialogFragment
            // shows the dialog.
            applyWindowStyle(dialog.getWindow());
        }

        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        users.clear(); // Clear the array before adding to avoid duplicates
        // Reloading on each resume lets users added on the add page appear on return.
        users.addAll(UserInfoManager.getInstance().getUsers());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    private void applyWindowStyle(Window window) {
        window.setBackgroundDrawableResource(R.drawable.ww_bg_dialog);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width minus 4dp on each side, e.g. 1080px at density 3 gives 1080 -
        // 12 * 2 = 1056px; lp.y lifts the dialog 4dp off the bottom edge.
        lp.width = getScreenWidth() - dpToPx(4f) * 2;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.y = dpToPx(4f);
        lp.dimAmount = 0.2f;
        window.setAttributes(lp);
    }

    private int getScreenWidth() {
        return getActivity().getResources().getDisplayMetrics().widthPixels;
    }

    private int dpToPx(float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getActivity().getResources().getDisplayMetrics());

        // Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 130dp at density 2.75
        // is 357.5px and becomes 358.
        return (int) (px + 0.5f);
    }

    @Override
    public void onClick(View view) {
        // Clicks that ClickFilter reports as repeated are dropped, so one tap cannot start the add
        // page twice.
        if (ClickFilter.getInstance().isRepeatedClick(view)) {
            return;
        }

        // Open the page for adding a friend
        if (users.size() <= 10) {
            // Reached with 10 or fewer users, passing 2 to InputInfoActivity; from 11 users on, a
            // toast is shown instead.
            InputInfoActivity.start(context, 2);
        } else {
            ToastUtils.show(context.getString(R.string.concern_add_reach_upper_limit));

        }
    }

    public void onUserSelected(UserInfoBean userInfoBean) {
        // Closes the dialog before notifying; a null listener means a pick only closes it.
        dismiss();
        if (selectionListener != null) {
            selectionListener.onItemClick(userInfoBean);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
