/*
 * Wraps one inflated row and gives adapters chainable setters that return this. Each setter finds
 * a child through getView, which caches lookups per id, so rebinding a recycled row skips
 * findViewById. Edit watchers are also kept per view id, so a rebind swaps only their callback
 * instead of stacking listeners. The setRecycle helpers build nested CommonAdapters whose taps
 * report back through OnRecycItemImgOnClick. Form rows keep their state in a DynamicTable: the
 * edit watcher writes into the one set as a view tag, and the multiselect list writes into the one
 * passed in.
 */
package com.qx.adapter.recycler.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.RecyclerSpace;
import com.qx.utils.CommonUtil;
import com.qx.utils.glide.GlideBaseUtils;
import com.qx.view.RatingBar;
import com.welrerel.phone.R;
import com.welrerel.phone.model.AppBtnType;
import com.welrerel.phone.model.Theme;
import com.welrerel.phone.model.motion.CycleImg;
import com.welrerel.phone.model.table.DynamicTable;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Row holder with chainable binding helpers; views are looked up once per id and cached.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * isChange is false only when the tag is a DynamicTable whose prop_value already equals the
     * new text.
     */
    public interface OnEditChangeState {
        void OnEditChangeState(EditText view, boolean isChange);
    }

    /**
     * obj depends on the sender: an AppBtnType from setRecycleLinear, the whole CycleImg list from
     * setRecycleDynamic, or a Theme from setRecycleMultiselect.
     */
    public interface OnRecycItemImgOnClick {
        void OnRecycItemPosition(Object obj, int position);
    }

    /**
     * Filled lazily by getView, keyed by view id.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * One EditWatcher per EditText id, so a recycled row never gets a second listener on the same
     * field.
     */
    private final SparseArray<EditWatcher> watchers = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * attachToRoot is false so RecyclerView attaches the row itself, while parent still supplies
     * the layout params.
     */
    public static ViewHolder createViewHolder(ViewGroup parent, int layoutId) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // The first request for an id searches the row; later requests return the stored view.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * This is the context of the parent used in createViewHolder, so string, color and drawable
     * resources resolve there.
     */
    private Context context() {
        return itemView.getContext();
    }

    private TextView text(int viewId) {
        return getView(viewId);
    }

    private ImageView image(int viewId) {
        return getView(viewId);
    }

    // ---- text ----

    public ViewHolder setText(int viewId, CharSequence text) {
        text(viewId).setText(text);
        return this;
    }

    public ViewHolder setText(int viewId, int stringRes) {
        text(viewId).setText(stringRes);
        return this;
    }

    public ViewHolder setTextBufferType(int viewId, CharSequence text) {
        // The SPANNABLE buffer type keeps the text spannable, so spans can be added later through
        // getText().
        text(viewId).setText(text, TextView.BufferType.SPANNABLE);
        return this;
    }

    public ViewHolder setHintText(int viewId, String hint) {
        text(viewId).setHint(hint);
        return this;
    }

    public ViewHolder setTextHTML(int viewId, String html) {
        // A null html is shown as empty text.
        return setText(viewId, Html.fromHtml(html == null ? "" : html));
    }

    public ViewHolder setTextHTMLTwo(int viewId, String html) {
        return setTextHTML(viewId, html);
    }

    /** Sets the string resource with {0} replaced by value. */
    public ViewHolder setTextReplace(int viewId, int stringRes, String value) {
        // The value goes through CommonUtil.setAttributeText and then fills the resource's {0}
        // through MessageFormat. The resource must therefore follow MessageFormat syntax, where a
        // single quote starts a quoted section.
        return setText(viewId, MessageFormat.format(context().getString(stringRes), CommonUtil.setAttributeText(value)));
    }

    /** pattern is HTML with a {0} slot, e.g. "<font color='#fe7e00'>{0}</font>". */
    public ViewHolder setTextStrReplaceOrColor(int viewId, String pattern, String value) {
        // This is a plain text replacement of every {0}. A null value becomes the word "null"
        // through String.valueOf.
        return setTextHTML(viewId, pattern.replace("{0}", String.valueOf(value)));
    }

    public ViewHolder setTextColor(int viewId, int color) {
        text(viewId).setTextColor(color);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        return setTextColor(viewId, ContextCompat.getColor(context(), colorRes));
    }

    public ViewHolder setTextColorStr(int viewId, String color) {
        // A null or empty color leaves the text color as it is. A non-empty string must parse with
        // Color.parseColor, which throws IllegalArgumentException otherwise.
        return TextUtils.isEmpty(color) ? this : setTextColor(viewId, Color.parseColor(color));
    }

    private GradientDrawable shape(int viewId) {
        View view = getView(viewId);
        Drawable bg = view.getBackground();
        if (bg instanceof GradientDrawable) {
            // mutate gives this view its own drawable state, so recoloring one row does not
            // recolor other views that share the same background resource.
            return (GradientDrawable) bg.mutate();
        }
        // Any other background, or none, is replaced by a plain rectangle shape, and the previous
        // background is dropped.
        GradientDrawable shape = new GradientDrawable();
        view.setBackground(shape);
        return shape;
    }

    /** Fills the view's background shape with a "#rrggbb" color. */
    public ViewHolder setTextDrawSolid(int viewId, String color) {
        // An empty color keeps the current fill.
        if (!TextUtils.isEmpty(color)) {
            shape(viewId).setColor(Color.parseColor(color));
        }
        return this;
    }

    public ViewHolder setTextDrawSolid(int viewId, int colorRes) {
        shape(viewId).setColor(ContextCompat.getColor(context(), colorRes));
        return this;
    }

    public ViewHolder setTextDrawStroke(int viewId, int width, String color) {
        if (!TextUtils.isEmpty(color)) {
            // width is in pixels. An empty color leaves the stroke untouched.
            shape(viewId).setStroke(width, Color.parseColor(color));
        }
        return this;
    }

    private ViewHolder compound(int viewId, int res, int side) {
        TextView view = text(viewId);
        // The array is left, top, right, bottom. side indexes it, so only that side changes and
        // the other three drawables are kept. setCompoundDrawablesWithIntrinsicBounds sizes each
        // drawable to its own dimensions.
        Drawable[] d = view.getCompoundDrawables();
        d[side] = ContextCompat.getDrawable(context(), res);
        view.setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], d[2], d[3]);
        return this;
    }

    public ViewHolder setTextDrawableLeft(int viewId, int res) {
        return compound(viewId, res, 0);
    }

    public ViewHolder setTextDrawableRight(int viewId, int res) {
        return compound(viewId, res, 2);
    }

    public ViewHolder setTextSizeDPDimen(int viewId, int dp) {
        // The size is in dp rather than sp, so it does not follow the user's font-scale setting.
        text(viewId).setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
        return this;
    }

    // ---- form rows ----

    public ViewHolder setLines(int viewId, int lines) {
        text(viewId).setLines(lines);
        return this;
    }

    /** A max length of 0 or less means no limit. */
    public ViewHolder setLength(int viewId, int maxLength) {
        // This replaces all existing filters. For example, 20 installs a single LengthFilter,
        // while 0 or -1 installs an empty array, which also removes any limit set in XML.
        text(viewId).setFilters(maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)}
                : new InputFilter[0]);
        return this;
    }

    public ViewHolder setEditEnabled(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
        return this;
    }

    public ViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    /**
     * On every text change the text is written into the prop_value of the DynamicTable set with
     * setTag, then state is called. One watcher per view, so rebinding only swaps the callback.
     */
    public ViewHolder onEditChange(int viewId, OnEditChangeState state) {
        EditWatcher watcher = watchers.get(viewId);
        if (watcher == null) {
            EditText view = getView(viewId);
            watcher = new EditWatcher(view);
            view.addTextChangedListener(watcher);
            watchers.put(viewId, watcher);
        }
        // Each bind replaces the callback. Passing null keeps the watcher, so the DynamicTable
        // write still happens but nothing is notified.
        watcher.state = state;
        return this;
    }

    private static class EditWatcher implements TextWatcher {
        final EditText view;
        /**
         * Replaced by onEditChange on every bind and read on every text change.
         */
        OnEditChangeState state;

        EditWatcher(EditText view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean isChange = true;
            // The tag is read when the text changes, not when the watcher is made, so after a
            // rebind calls setTag the same watcher writes into the row's current DynamicTable.
            Object tag = view.getTag();
            if (tag instanceof DynamicTable) {
                DynamicTable row = (DynamicTable) tag;
                String value = s.toString();
                // For example, with "abc" stored, text "abc" gives false and "abd" gives true and
                // stores "abd". A tag that is not a DynamicTable always gives true.
                isChange = !value.equals(row.prop_value);
                row.prop_value = value;
            }
            if (state != null) {
                state.OnEditChangeState(view, isChange);
            }
        }
    }

    // ---- visibility, background, widgets ----

    public ViewHolder setVisible(int viewId, boolean visible) {
        // GONE gives up the view's layout space; setInVisible uses INVISIBLE, which keeps it.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setInVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int res) {
        getView(viewId).setBackgroundResource(res);
        return this;
    }

    public ViewHolder setProgress(int viewId, int progress) {
        ((ProgressBar) getView(viewId)).setProgress(progress);
        return this;
    }

    /** stars is the server's 0-10 score; the bar shows half of it, as the detail screens do. */
    public ViewHolder setStar(int viewId, float stars) {
        ((RatingBar) getView(viewId)).setStar(stars > 0 ? stars / 2 : 0);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    // ---- images ----

    public ViewHolder setImage(int viewId, String url) {
        GlideBaseUtils.glideBean(url, image(viewId));
        return this;
    }

    public ViewHolder setImageLocal(int viewId, String path) {
        // new File throws NullPointerException for a null path, so path must be non-null.
        GlideBaseUtils.glideLocalUri(Uri.fromFile(new File(path)), image(viewId));
        return this;
    }

    public ViewHolder setImageHeadCircle(int viewId, String url) {
        GlideBaseUtils.glideCircleHead(url, image(viewId));
        return this;
    }

    public ViewHolder setImageClub(int viewId, String url) {
        GlideBaseUtils.glideClub(url, image(viewId));
        return this;
    }

    public ViewHolder setImageDynamic(int viewId, String url) {
        GlideBaseUtils.glideRect(url, image(viewId));
        return this;
    }

    public ViewHolder setImageLeader(int viewId, String url) {
        GlideBaseUtils.glideLeader(url, image(viewId));
        return this;
    }

    public ViewHolder setImageMatch(int viewId, String url) {
        GlideBaseUtils.glideMatch(url, image(viewId));
        return this;
    }

    public ViewHolder setImageNotice(int viewId, String url) {
        GlideBaseUtils.glideNotice(url, image(viewId));
        return this;
    }

    public ViewHolder setImageVenue(int viewId, String url) {
        GlideBaseUtils.glideVenue(url, image(viewId));
        return this;
    }

    public ViewHolder setImageVenueType(int viewId, String url) {
        GlideBaseUtils.glideVenueType(url, image(viewId));
        return this;
    }

    public ViewHolder setImageResource(int viewId, int res) {
        image(viewId).setImageResource(res);
        return this;
    }

    // ---- nested lists ----

    private ViewHolder setRecycle(int viewId, RecyclerView.LayoutManager manager, MultiItemTypeAdapter<?> adapter,
                                  ItemClick click) {
        // Each call installs a new layout manager and adapter, replacing those set on an earlier
        // bind of this row.
        RecyclerView recycler = getView(viewId);
        recycler.setLayoutManager(manager);
        // Holders read the listener when a tap happens, so a null listener, as
        // setRecycleMultiselect passes when disabled, makes taps do nothing.
        adapter.setOnItemClickListener(click);
        recycler.setAdapter(adapter);
        return this;
    }

    /**
     * Long presses return false, so they stay unconsumed, and subclasses supply only onItemClick.
     */
    private abstract static class ItemClick implements MultiItemTypeAdapter.OnItemClickListener {
        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    }

    /** A horizontal row of server-styled buttons; a tap passes the AppBtnType and its position. */
    public ViewHolder setRecycleLinear(int viewId, final List<AppBtnType> btns, int itemLayout,
                                      final OnRecycItemImgOnClick onClick) {
        CommonAdapter<AppBtnType> adapter = new CommonAdapter<AppBtnType>(context(), itemLayout, btns) {
            @Override
            protected void convert(ViewHolder holder, AppBtnType btn, int position) {
                // Colors come from the AppBtnType strings, and an empty one keeps the layout's
                // default. The border is 1 px wide.
                holder.setText(R.id.item_btn, btn.btnText)
                        .setTextColorStr(R.id.item_btn, btn.fontColor)
                        .setTextDrawSolid(R.id.item_btn, btn.backgroundColor)
                        .setTextDrawStroke(R.id.item_btn, 1, btn.borderColor);
            }
        };
        return setRecycle(viewId, new LinearLayoutManager(context(), LinearLayoutManager.HORIZONTAL, false), adapter,
                new ItemClick() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        if (onClick != null) {
                            // position is the adapter position, and btns is the list backing the
                            // adapter, so it indexes the tapped button directly.
                            onClick.OnRecycItemPosition(btns.get(position), position);
                        }
                    }
                });
    }

    /** An image grid; a tap passes the whole image list and the tapped position. */
    public ViewHolder setRecycleDynamic(int viewId, int spanCount, final List<CycleImg> imgs, int itemLayout,
                                       final OnRecycItemImgOnClick onClick) {
        RecyclerView recycler = getView(viewId);
        // The check stops repeated binds of a recycled row from adding another spacing decoration
        // each time. It also skips adding one when any other decoration is already present.
        if (recycler.getItemDecorationCount() == 0) {
            // 10 px split as 5 px on each side leaves 10 px between neighbouring images, painted
            // in ARGB -1, which is white.
            recycler.addItemDecoration(new RecyclerSpace(10, -1));
        }
        CommonAdapter<CycleImg> adapter = new CommonAdapter<CycleImg>(context(), itemLayout, imgs) {
            @Override
            protected void convert(ViewHolder holder, CycleImg img, int position) {
                holder.setImageDynamic(R.id.item_img, img.fixImgUrl);
            }
        };
        // spanCount columns, laid out vertically because that is GridLayoutManager's default
        // orientation.
        return setRecycle(viewId, new GridLayoutManager(context(), spanCount), adapter, new ItemClick() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (onClick != null) {
                    onClick.OnRecycItemPosition(imgs, position);
                }
            }
        });
    }

    /**
     * Lists model.jsonoption; a tap (when enabled) toggles the option's value in model.appArray,
     * clears prop_value when nothing is left selected, then passes the Theme and its position.
     */
    public ViewHolder setRecycleMultiselect(int viewId, final DynamicTable model, boolean enabled, int itemLayout,
                                           final OnRecycItemImgOnClick onClick) {
        // The model is changed in place, so the list is created here once and convert and the
        // click handler can call contains and remove without null checks.
        if (model.appArray == null) {
            model.appArray = new ArrayList<>();
        }
        // A null option list shows as empty. The click handler reads this same list, so positions
        // match the adapter.
        final List<Theme> options = model.jsonoption == null ? new ArrayList<Theme>() : model.jsonoption;
        final CommonAdapter<Theme> adapter = new CommonAdapter<Theme>(context(), itemLayout, options) {
            @Override
            protected void convert(ViewHolder holder, Theme theme, int position) {
                // The selected icon is recomputed from appArray on each bind, which is why
                // notifyItemChanged after a tap redraws it.
                holder.setText(R.id.item_title, theme.title)
                        .setTextDrawableLeft(R.id.item_title, model.appArray.contains(theme.value)
                                ? R.mipmap.activity_match_regis_item_select : R.mipmap.activity_match_regis_item_normal);
            }
        };
        // When disabled, the listener is null, so taps change neither the model nor the icons.
        return setRecycle(viewId, new LinearLayoutManager(context()), adapter, !enabled ? null : new ItemClick() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Theme theme = options.get(position);
                // remove reports whether the value was present, which makes this a toggle. For
                // example, from ["a"], tapping "a" leaves [] and tapping "b" gives ["a", "b"].
                if (!model.appArray.remove(theme.value)) {
                    model.appArray.add(theme.value);
                }
                if (model.appArray.isEmpty()) {
                    // prop_value is only cleared here when the selection becomes empty; a
                    // non-empty selection is not written into it.
                    model.prop_value = null;
                }
                // Only the tapped row is rebound, so only its icon updates.
                adapter.notifyItemChanged(position);
                if (onClick != null) {
                    onClick.OnRecycItemPosition(theme, position);
                }
            }
        });
    }
}
