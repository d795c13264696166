/*
 * Builds a vertical list of sections, each row showing a header title, a sideways-scrolling
 * two-row grid of that section's items and a more button. Each bind builds a fresh AppAdapter and
 * GridLayoutManager for the row's inner RecyclerView. The context is cast to
 * CustomAppClickListener at construction. The more button hands it the section's items and title.
 */
package com.valralio.photoframeshq.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.modern.laptop.laptopphotoframesmodern.R
import com.valralio.photoframeshq.interfaces.CustomAppClickListener
import com.valralio.photoframeshq.model.EqualSpaceItemDecoration
import com.valralio.photoframeshq.model.SectionDataModel

class SectionAdapter(private val mContext: Context,
                     private val sections: List<SectionDataModel>?) : RecyclerView.Adapter<SectionAdapter.ViewHolder>() {

    private val listener: CustomAppClickListener

    init {
        listener = mContext as CustomAppClickListener
    }

    override fun onBindViewHolder(itemRowHolder: ViewHolder, i: Int) {
        // getItemCount returns 0 for a null list, so binding only runs when the list exists.
        val section = sections!![i]
        val sectionName = section.headerTitle

        val singleSectionItems = section.allItemsInSection
        itemRowHolder.titleView.text = sectionName

        // A new inner adapter on every bind replaces whatever section a recycled row showed
        // before.
        val itemListDataAdapter = AppAdapter(mContext, singleSectionItems)

        // Two spans in HORIZONTAL orientation mean two rows filled column by column; six items
        // make three columns of two.
        val layoutManager = GridLayoutManager(
                mContext, 2, GridLayoutManager.HORIZONTAL, false)

        // Fixed size tells the inner list that adapter changes do not alter its own size.
        itemRowHolder.recyclerView.setHasFixedSize(true)
        itemRowHolder.recyclerView.layoutManager = layoutManager
        itemRowHolder.recyclerView.adapter = itemListDataAdapter
        val itemDecoration = EqualSpaceItemDecoration(10)
        // A recycled row keeps the spacing from its first bind.
        if (itemRowHolder.recyclerView.itemDecorationCount == 0)
            itemRowHolder.recyclerView.addItemDecoration(itemDecoration)
        // Nested scrolling is turned off for the inner list, so its scrolls are not passed up to a
        // nested-scrolling parent.
        itemRowHolder.recyclerView.isNestedScrollingEnabled = false

        // The click lambda is replaced on every bind, so a recycled button reports the section it
        // now shows.
        itemRowHolder.moreButton.setOnClickListener { listener.onMoreClick(singleSectionItems, sectionName) }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        // With a null root, the layout_ attributes on the item's root are ignored, and the
        // RecyclerView supplies default layout params.
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item, null)

        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        // A null section list yields no rows.
        if (sections != null) {
            return sections.size
        }
        return 0
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val titleView: TextView
        val recyclerView: RecyclerView
        val moreButton: Button

        init {

            this.titleView = view.findViewById<TextView>(R.id.itemTitle)
            this.recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view_list)
            this.moreButton = view.findViewById<Button>(R.id.btnMore)
        }
    }
}
