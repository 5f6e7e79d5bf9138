/*
 * Keeps an ordered list of comments plus the id of the comment being edited, and passes both to
 * each holder on bind so a row can render its edit state. Callers replace, prepend, append, edit
 * or delete items. Every change except prepending refreshes the whole list. Subclasses only supply
 * onCreateViewHolder.
 */
package com.ralvevex.app13381.recycler.adapter.comment

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.comment.commentmodel.CommentModel
import com.ralvevex.app13381.recycler.holder.comment.BaseCommentViewHolder
import com.ralvevex.app13381.util.extension.isEmptyOrNullCollection

abstract class BaseCommentAdapter(protected val menuController: MenuController) : RecyclerView.Adapter<BaseCommentViewHolder>() {

    protected val items = mutableListOf<CommentModel>()
    private var editingCommentId: Int? = null

    fun isEmpty(): Boolean = items.isEmpty()

    /**
     * Returns 0 for an empty list, otherwise the id of the last item; ids [5, 9] give 9.
     */
    fun getLastCommentId() = if (items.isEmptyOrNullCollection()) 0 else items.last().id

    fun updateList(comments: List<CommentModel>) {
        items.clear()
        items.addAll(comments)
        notifyDataSetChanged()
    }

    fun addFirst(comment: CommentModel) {
        items.add(0, comment)
        notifyItemInserted(0)
    }

    fun addLast(comments: List<CommentModel>) {
        items.addAll(comments)
        notifyDataSetChanged()
    }

    /**
     * Returns null and leaves the editing id unchanged when no comment has that id. Otherwise the
     * text changes in place, and clearing the editing id also triggers the full refresh that shows
     * the new text.
     */
    fun edit(commentId: Int, newText: String) =
            items.firstOrNull { it.id == commentId }?.run {
                this.text = newText
                updateEditingComment(null)
            }

    fun delete(comment: CommentModel) =
            items.indexOf(comment).takeIf { it != -1 }?.let { index ->
                items.removeAt(index)
                notifyDataSetChanged()
            }

    fun updateEditingComment(commentId: Int?) {
        editingCommentId = commentId
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseCommentViewHolder, position: Int) = holder.bind(items[position], editingCommentId)

    override fun getItemCount() = items.size
}
