/*
 * Covers search: hot words, live suggestions, per-tab results, user search and the local search
 * history kept through SearchHistoryInfoDao. rowTexts binds every adapter position into a new view
 * holder, so rows that are off screen are read too. It splits each row's joined texts on | and
 * drops empty pieces. Tests make their words unique with Backend.newId, so only their own posts
 * and users match.
 */
package cn.beldarix.diss

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import backend.Backend
import backend.Content
import cn.beldarix.diss.bean.SearchHistoryBean
import cn.beldarix.diss.module.main.activity.MainActivity
import cn.beldarix.diss.module.main.activity.SearchActivity
import cn.beldarix.diss.module.main.fragment.SearchBaoliaoFragment
import cn.beldarix.diss.module.main.fragment.SearchPersonFragment
import cn.beldarix.diss.module.main.fragment.SearchZixunFragment
import cn.beldarix.diss.module.mine.dao.SearchHistoryInfoDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The texts of every row of rv, each bound as the adapter binds it (J38, J39). */
fun AppTest.rowTexts(rv: RecyclerView): List<String> = rv.adapter!!.let { a ->
    (0 until a.itemCount).flatMap { i ->
        texts(a.createViewHolder(rv, a.getItemViewType(i)).also { a.bindViewHolder(it, i) }.itemView).split("|")
    }.filter { it.isNotEmpty() }
}

/** J38: search articles, tip-offs and users, with hot words, live suggestions and the local history. */
class J38_SearchTest : AppTest() {
    /**
     * Setting the text and firing the IME search action follows the same path as the keyboard's
     * search key.
     */
    private fun SearchActivity.search(word: String) {
        val ed = findViewById<EditText>(R.id.search_edit)
        ed.setText(word)
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** Words only this test's own article, tip-off and users hold. */
    @Test
    fun j38_search() {
        val word = "外卖" + Backend.newId()
        val title = "${word}平台“满减”背后的价格游戏"
        post(3, 0, title)
        post(3, 1, "${word}爆料")
        val name = "伯乐" + Backend.newId()
        Backend.newUser("${name}甲")
        Backend.newUser("${name}乙")
        val main = start<MainActivity>()
        main.click(R.id.search_text)
        val s = next<SearchActivity>(main)
        // At least 8 hot words must load before anything is typed.
        waitFor("hot words") { rows(s.findViewById(R.id.recycler_view_resou)) >= 8 }
        s.type(R.id.search_edit, word)
        val sug = s.findViewById<RecyclerView>(R.id.recycler_view_sousuo)
        waitFor("suggestions") { rowTexts(sug).contains(title) }
        // Tapping the suggestion searches its full title, puts it in the field and counts it in
        // Content.HOT.
        row(sug, rowTexts(sug).indexOf(title)).tap()
        waitFor("suggestion searched") { Content.HOT.containsKey(title) }
        assertEquals(title, s.text(R.id.search_edit))
        s.search(word)
        // Result tabs hold their list in either recycler_view or recycler_view2, so count tries
        // both.
        fun count(f: Fragment) = rows(f.view!!.let { it.findViewById<RecyclerView>(R.id.recycler_view) ?: it.findViewById(R.id.recycler_view2) })
        waitFor("results") { count(s.frag<SearchZixunFragment>()) == 1 && count(s.frag<SearchBaoliaoFragment>()) == 1 }
        assertTrue(Content.HOT[word]!! > 0)
        s.search(name)
        waitFor("people") { count(s.frag<SearchPersonFragment>()) == 2 }
        // The history list holds exactly the two typed searches, newest first; the suggestion tap
        // added no entry.
        assertEquals(listOf(name, word), rowTexts(s.findViewById(R.id.recycler_view)))
    }

    @Test
    fun j38_searchHistory() {
        var s = start<SearchActivity>()
        // Eleven searches against a limit of 10 keep the 10 newest, so the oldest, 词1, is dropped.
        for (i in 1..11) s.search("词$i")
        val dao = SearchHistoryInfoDao(app, SearchHistoryBean::class.java)
        assertEquals(10L, dao.totalCount)
        assertTrue(dao.queryLimit()!!.none { it.keyword == "词1" })
        // A new SearchActivity loads the history from the dao, showing all 10 rows.
        s = start<SearchActivity>()
        val h = s.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("history") { rows(h) == 10 }
        // Deleting a row removes it from the dao at once, leaving 9.
        row(h, 0).click(R.id.delete_img)
        assertEquals(9L, dao.totalCount)
        s.click(R.id.clear_history_img)
        // Clearing takes effect only after the popup is confirmed, and it empties both the list
        // and the dao.
        popup().click(R.id.popup_commit)
        assertEquals(0, rows(s.findViewById(R.id.recycler_view)))
        assertEquals(0L, dao.totalCount)
    }
}
