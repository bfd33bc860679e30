/*
 * Inflates item_guiji_layout into itself during construction and switches the nine-grid image view
 * inside it to small-photo mode; it has no other behaviour.
 */
package cn.beldarix.diss.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import cn.beldarix.diss.R

class GuijiDetailLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private lateinit var view: View


    init {
        init()
    }

    private fun init() {
        view = LayoutInflater.from(context).inflate(R.layout.item_guiji_layout, this)
        var grid9 = view.findViewById<MyNineGridView>(R.id.grid_view9_guiji)
        grid9.setIsSmallPhoto(true)
    }

}
