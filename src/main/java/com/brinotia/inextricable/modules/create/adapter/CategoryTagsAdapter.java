/*
 * Lists tag categories, each row a category name plus a TagFlowLayout of its tags. One list of
 * selected tag names is shared across all rows and capped at five. Each time a row is bound, its
 * selection is rebuilt from that list by name. Tag clicks toggle a name in the list and then
 * report it to the listener, which must be set before any click because it is called without a
 * null check. updateSelectedTags replaces the list and redraws every row.
 */
package com.brinotia.inextricable.modules.create.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.BookAllTagsEntity;
import com.brinotia.inextricable.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoryTagsAdapter extends BaseQuickAdapter<BookAllTagsEntity, BaseViewHolder> {
    Context context;
    /**
     * Shared by all rows. Since rows match by name, a name picked in one category also shows as
     * selected in any other category that has a tag with that name.
     */
    private List<String> selectedTags = new ArrayList<>();
    private CategoryTagsAdapter.TagChangeListener listener;
    /**
     * With five names held, a click on a sixth unselected tag leaves the list unchanged.
     */
    private final int maxTags = 5;

    public interface TagChangeListener {
        void onTagsChanged(List<String> tags);

        void onMaxTagsExceeded();
    }

    public CategoryTagsAdapter(Context context, int layoutResId, @Nullable List<BookAllTagsEntity> data, List<String> selectedTags) {
        super(layoutResId, data);
        this.context = context;
        if (selectedTags != null) {
            // Copied, so clicks never change the caller's list.
            this.selectedTags.addAll(selectedTags);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, BookAllTagsEntity item) {
        TagFlowLayout flowLayout = helper.getView(R.id.category_tag_view);
        TextView categoryText = helper.getView(R.id.category_name_tv);
        // A new tag adapter is made on every bind, so selection state lasts only through
        // selectedTags.
        BookTagAdapter categoryAdapter = new BookTagAdapter(item.getInfo(), context);
        if (selectedTags != null && !selectedTags.isEmpty()) {
            categoryAdapter.setSelectedList(findTagIndexes(selectedTags, item));
        }
        flowLayout.setAdapter(categoryAdapter);
        // getCategoryName() must not be null here. An empty name shows the fixed label "默认".
        if (item.getCategoryName().isEmpty()) {
            categoryText.setText("默认");
        } else {
            categoryText.setText(item.getCategoryName());
        }
        flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            // Selection is tracked in the click listener below, and this callback does nothing.
            @Override
            public void onSelected(Set<Integer> selectPosSet) {

            }
        });
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String tagName = item.getInfo().get(position).getTagName();
                if (selectedTags != null) {
                    // Worked case: with five names held, clicking an unselected tag reports the
                    // excess, resets the row to the five names, and still calls onTagsChanged with
                    // those same five.
                    if (selectedTags.contains(tagName)) {
                        selectedTags.remove(tagName);
                    } else if (selectedTags.size() < maxTags) {
                        selectedTags.add(tagName);
                    } else {
                        listener.onMaxTagsExceeded();
                        // The flow layout selected the tag already: its row goes back to the list.
                        categoryAdapter.setSelectedList(findTagIndexes(selectedTags, item));
                    }
                    // This runs on every click and passes the live list, not a copy, so later
                    // clicks change what the listener holds.
                    listener.onTagsChanged(selectedTags);
                }
                return false;
            }
        });
    }

    public void updateSelectedTags(List<String> tags) {
        // Null input is ignored. Because the list is cleared before addAll, passing this adapter's
        // own list would leave it empty.
        if (tags != null && selectedTags != null) {
            selectedTags.clear();
            selectedTags.addAll(tags);
            notifyDataSetChanged();
        }
    }

    /**
     * Example: selected ["a","c"] against tag names ["a","b","c"] gives {0,2}. A tag name that
     * occurs twice in one category adds both indexes.
     */
    private Set<Integer> findTagIndexes(List<String> selectedTags, BookAllTagsEntity bookAllTagsEntity) {
        Set<Integer> indexes = new HashSet<>();
        for (int i = 0; i < selectedTags.size(); i++) {
            for (int j = 0; j < bookAllTagsEntity.getInfo().size(); j++) {
                if (selectedTags.get(i).equals(bookAllTagsEntity.getInfo().get(j).getTagName())) {
                    indexes.add(j);
                }
            }
        }
        return indexes;

    }

    public void setListener(TagChangeListener listener) {
        this.listener = listener;
    }
}
