/*
 * Feeds the sight-picker grid. Each cell inflates sight_item and shows one drawable from the given
 * id array, and recycled cells are reused through a CrosshairViewHolder kept in the view tag.
 */
package app.studio.crosshairprofps

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import gfxe.crosshairpro.aimfps.R

class SightAdapter(context: Context, private val images: IntArray) : ArrayAdapter<String?>(
    context, R.layout.sight_item
) {


    /**
     * The count comes from images, not from ArrayAdapter's own item list, which this class leaves
     * empty.
     */
    override fun getCount(): Int {
        return images.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val holder: CrosshairViewHolder
        var rowView = convertView
        // reuse views
        if (rowView == null) {
            val inflater = LayoutInflater.from(parent.context)
            rowView = inflater.inflate(R.layout.sight_item, parent, false)
            // configure view holder
            holder = CrosshairViewHolder(rowView)
            rowView.tag = holder
        } else {
            // Recycled cells were tagged when first inflated, so the cast holds for views this
            // adapter made.
            holder = rowView.tag as CrosshairViewHolder
        }

        // fill data
        holder.crosshairView.setImageResource(images[position])
        return rowView
    }

}
