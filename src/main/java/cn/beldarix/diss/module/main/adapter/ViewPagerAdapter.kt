/*
 * Pager of emoji pages: each entry of list holds one page's strings, shown as a seven-column grid.
 * instantiateItem inflates a page, fills its RecyclerView through initRecycler and returns the
 * page view itself as the key that isViewFromObject and destroyItem expect. On every page the last
 * string is treated as a back key, drawn as an image and reported through onEmojiBack. The other
 * strings show their text and report it through onEmojiClick.
 */
package cn.beldarix.diss.module.main.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter

class ViewPagerAdapter(val context: Context,
                       val list:List<List<String>>) : PagerAdapter() {

    /**
     * Read at click time, so setting it after pages exist still takes effect. Clicks made before
     * it is set are dropped.
     */
    private var emojiClickListener: BaseRecyclerAdapter.OnEmojiClickListener? = null

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without a parent and then attached to the pager by addView.
        var view = LayoutInflater.from(context).inflate(R.layout.fragment_emoji1,null)
        val recyclerView =view.findViewById<RecyclerView>(R.id.recycler_view)
        initRecycler(recyclerView,list.get(position))
        container.addView(view)
        // The view is the page key, so the equality check in isViewFromObject matches it to its
        // page.
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    private fun initRecycler(recyclerView: RecyclerView,mList:List<String>){
        val manager = GridLayoutManager(context,7)
        manager.orientation = GridLayoutManager.VERTICAL
        // The adapter gets a copy of mList, while initView and the click handler index the
        // original, which is not changed here.
        var mAdapter1 = object :BaseRecyclerAdapter<String>(R.layout.item_emoji, mList.toMutableList()){
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if(holder is MyViewHolder){
                    val info = mList.get(position)
                    // Example: with 21 strings, position 20 shows the back image and hides the
                    // text, and positions 0 to 19 show their emoji. An empty page has no such
                    // position.
                    if(position==mList.size -1){
                        holder.emoji_back_img.visibility = View.VISIBLE
                        holder.emoji_text.visibility = View.GONE
                    }else{
                        holder.emoji_text.visibility = View.VISIBLE
                        holder.emoji_back_img.visibility = View.GONE
                    }

                    (holder.emoji_text).text = info

                }




            }
        }
        mAdapter1.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int) {
                if(position ==mList.size -1){
                    //退一格
                    if(emojiClickListener != null){
                        emojiClickListener?.onEmojiBack()
                    }
                }else{
                    //选择emoji
                    if(emojiClickListener !=null){
                        emojiClickListener?.onEmojiClick(mList.get(position))
                    }
                }

            }
        })
        recyclerView.layoutManager = manager

        val itemAnimator = recyclerView.itemAnimator

        // A zero change duration makes item change updates redraw at once, without the default
        // fade.
        itemAnimator.changeDuration = 0

        recyclerView.adapter = mAdapter1
    }

    fun setEmojiClickListener(emojiClickListener: BaseRecyclerAdapter.OnEmojiClickListener) {
        this.emojiClickListener = emojiClickListener
    }

    class MyViewHolder(view:View):RecyclerView.ViewHolder(view){
        var emoji_text: TextView = view.findViewById(R.id.emoji_text)
        var emoji_back_img: ImageView = view.findViewById(R.id.emoji_back_img)
    }
}
