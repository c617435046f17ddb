/*
 * Adapter that turns an array of integer setting codes into rows of a settings list: a divider
 * row, a cache-clearing row, a version row, and two text-size rows. getItemViewType picks the
 * layout for each code, and getView inflates or recycles a row, caches its child views in a
 * ViewHolder tag, then fills in the title and summary and attaches a click action. The text-size
 * rows open a single-choice dialog over the sizes loaded from resources. A choice is saved through
 * AppLaunchState, announced on the default EventBus, and shown in the row at once.
 */
package com.calvotro.idaily.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.idaily.R;
import com.calvotro.idaily.models.MessageTextSizeChanged;
import com.calvotro.idaily.ApiClient;
import com.calvotro.idaily.BaseActivity;
import com.calvotro.idaily.AppLaunchState;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.greenrobot.eventbus.EventBus;

public class SettingListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Ordered setting codes, one per row; null means an empty list.
     */
    int[] mSettingTypes;
    /**
     * Labels from R.array.text_size_list, indexed by the saved size states, so each stored state
     * must be a valid index here.
     */
    String[] mTextSizes;

    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_EDIT = 2;
    private static final int VIEW_TYPE_LINE = 3;

    /**
     * Divider code; it is the only code that gets the line layout.
     */
    public static final int SETTING_TYPE_LINE = 200;
    public static final int SETTING_TYPE_CLEAR_IMAGE_CACHE = 3;
    public static final int SETTING_TYPE_CLEAR_LIST_CACHE = 4;
    public static final int SETTING_TYPE_VERSION = 5;
    public static final  int SETTING_TYPE_IMAGE_TEXT_SIZE = 6;
    public static final int SETTING_TYPE_NEWS_TEXT_SIZE = 7;
    private LayoutInflater mLayoutInflater;


    int mImageType;

    public int[] getSettingTypes() {
        return this.mSettingTypes;
    }

    /**
     * Returns this for chaining; it does not call notifyDataSetChanged, so an attached list is not
     * refreshed by this call alone.
     */
    public SettingListAdapter setSettingTypes(int[] pSettingTypes) {
        this.mSettingTypes = pSettingTypes;
        return this;
    }

    public int getImageType() {
        return mImageType;
    }

    public SettingListAdapter setImageType(int mImageType) {
        this.mImageType = mImageType;
        return this;
    }

    public SettingListAdapter(Context pContext) {
        this.mContext = pContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        // Loaded once here, so the dialog labels and the summaries share the same order.
        mTextSizes = pContext.getResources().getStringArray(R.array.text_size_list);

    }

    @Override
    public int getCount() {
        // For {SETTING_TYPE_IMAGE_TEXT_SIZE, SETTING_TYPE_LINE, SETTING_TYPE_VERSION} this gives 3
        // rows.
        return this.mSettingTypes != null ? this.mSettingTypes.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if ((mSettingTypes == null)) {
            return null;
        }
        ViewHolder viewHolder = null;
        // A recycled view comes from the same view type, so its tagged holder matches its layout.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            int viewType = getItemViewType(position);
            switch (viewType) {
                case VIEW_TYPE_NORMAL:
                    convertView = mLayoutInflater.inflate(R.layout.item_setting_base, null);
                    break;
                case VIEW_TYPE_LINE:
                    convertView = mLayoutInflater.inflate(R.layout.item_line, null);
                    break;
                case VIEW_TYPE_EDIT:
                    convertView = mLayoutInflater.inflate(R.layout.item_setting_edit, null);
                    break;
                default:
                    convertView = mLayoutInflater.inflate(R.layout.item_setting_base, null);
                    break;
            }
            // Lookups may return null in layouts without these ids, such as the line row; the
            // later code touches title and summary only for codes that use the base layout.
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.summary = (TextView) convertView.findViewById(R.id.summary);
            viewHolder.widgetFrame = (LinearLayout) convertView.findViewById(R.id.widget_frame);
            viewHolder.editInput = (EditText) convertView.findViewById(R.id.edit_input);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A known code sets title, summary and click action; for any other code the row is left
        // with its click action cleared and its text untouched.
        int type = mSettingTypes[position];
        // Null-checked because not every inflated layout has a widget frame.
        if (viewHolder.widgetFrame != null) {
            viewHolder.widgetFrame.removeAllViews();
        }

        // Clears any listener left over from the row this view showed before it was recycled.
        convertView.setOnClickListener(null);
        // A final copy lets the dialog callback reach this row's summary, since viewHolder itself
        // is reassigned.
        final ViewHolder holder = viewHolder;
        switch (type) {
            case SETTING_TYPE_CLEAR_IMAGE_CACHE:
                viewHolder.title.setText(R.string.setting_clear_cache);
                viewHolder.summary.setText("");
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears Fresco's image pipeline caches, then finishes the host, so
                        // mContext must be a BaseActivity or the cast throws.
                        Fresco.getImagePipeline().clearCaches();
                        ((BaseActivity) mContext).finish();
                    }
                });
                break;
            case SETTING_TYPE_VERSION:
                viewHolder.title.setText(R.string.setting_version);
                viewHolder.summary.setText("0.1.3");
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApiClient.getInstance(SettingListAdapter.this.mContext).checkForUpdate(true);
                    }
                });
                break;
            case SETTING_TYPE_IMAGE_TEXT_SIZE:
                viewHolder.title.setText(R.string.setting_image_text_size);
                // The saved state selects the label; a state of 1, for example, shows the second
                // entry of text_size_list.
                viewHolder.summary.setText(mTextSizes[AppLaunchState.getFontSizeState(mContext)]);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(SettingListAdapter.this.mContext)
                                .setTitle(R.string.setting_image_text_size)
                                .setSingleChoiceItems(mTextSizes, AppLaunchState.getFontSizeState(SettingListAdapter.this.mContext), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // which is the tapped index into mTextSizes; it is stored
                                        // before the event is posted, so subscribers that read the
                                        // setting see the new value.
                                        AppLaunchState.setImageTextSize(SettingListAdapter.this.mContext, which);
                                        EventBus.getDefault().post(new MessageTextSizeChanged());
                                        // Updates this row directly instead of rebinding the whole
                                        // list.
                                        holder.summary.setText(mTextSizes[which]);
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }
                });
                break;
            case SETTING_TYPE_NEWS_TEXT_SIZE:
                viewHolder.title.setText(R.string.setting_news_text_size);
                // Same pattern as the image size row, but it reads the text zoom state, and a
                // choice is saved with setNewsTextSize.
                viewHolder.summary.setText(mTextSizes[AppLaunchState.getTextZoomState(mContext)]);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(SettingListAdapter.this.mContext)
                                .setTitle(R.string.setting_news_text_size)
                                .setSingleChoiceItems(mTextSizes, AppLaunchState.getTextZoomState(SettingListAdapter.this.mContext), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AppLaunchState.setNewsTextSize(SettingListAdapter.this.mContext, which);
                                        EventBus.getDefault().post(new MessageTextSizeChanged());

                                        holder.summary.setText(mTextSizes[which]);
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }
                });
                break;
            default:
                break;
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps SETTING_TYPE_LINE (200) to VIEW_TYPE_LINE (3); every other code, including unknown
        // ones, gets VIEW_TYPE_NORMAL (1).
        int type = mSettingTypes[position];
        int viewtype;
        switch (type) {
            case SETTING_TYPE_LINE:
                viewtype = VIEW_TYPE_LINE;
                break;
            default:
                viewtype = VIEW_TYPE_NORMAL;
                break;
        }
        return viewtype;
    }


    /** The view types are numbered up to VIEW_TYPE_LINE (3), and ListView wants them below this count. */
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_LINE + 1;
    }

    /**
     * Cached child lookups stored as the row's tag; fields are null when the inflated layout lacks
     * that id.
     */
    public static class ViewHolder {
        public TextView title;
        public TextView summary;
        public LinearLayout widgetFrame;
        public EditText editInput;
    }

    /**
     * Builds a full-width, wrap-height EditText with 14-unit text, as set by setTextSize, for use
     * inside a LinearLayout.
     */
    private EditText getInputEditText() {
        EditText result = new EditText(mContext);
        result.setTextSize(14);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        result.setLayoutParams(params);

        return result;
    }

}
