/*
 * Binds one poster tile for a container: an optional dark gradient, the thumbnail image, a title
 * in one of nine positions, and a click that passes the container to the lambda given at
 * construction. bind resets every view it touches, so a recycled holder does not keep the previous
 * item's state.
 */
package viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContainerItemBinding
import es.zenvivex.laligatvott.domain.enums.PositionLabelBO
import es.zenvivex.laligatvott.domain.model.ContainerBO
import image2.ContextImageLoader

class PosterViewHolder (val binding: ContainerItemBinding,
                        val containerClick: (ContainerBO) -> Unit) : RecyclerView.ViewHolder(binding.root) {

    private fun forwardClick(container : ContainerBO, view : View) {
        containerClick.invoke(container)
    }

    fun bind(container: ContainerBO, overlay : Boolean, positionLabel: PositionLabelBO) {
        // Both branches set visibility, so a recycled holder drops a gradient left over from an
        // earlier bind.
        if(overlay){
            binding.gradientBlack.visibility = View.VISIBLE
        }
        else{
            binding.gradientBlack.visibility = View.GONE
        }

        // An empty thumbnail string clears the image instead of leaving the previous poster in a
        // reused view.
        if(container.thumbnails.toString().isNotEmpty()){
            ContextImageLoader(binding.ivVideoImage, container.thumbnails.toString()).load()
        }
        else{
            binding.ivVideoImage.setImageDrawable(null)
        }

        showTitleAt(positionLabel, container.name)

        // The listener is replaced on each bind, so a tap reports the current container.
        binding.container.setOnClickListener { v -> forwardClick(container, v) }
    }

    /**
     * Hides all nine title views, then shows only the one matching positionLabel; for example
     * TOP_RIGHT makes titleLeftRight visible with the title, and NONE leaves all nine hidden.
     */
    fun showTitleAt(positionLabel: PositionLabelBO, title: String) {
        binding.titleLeftTop.visibility = View.GONE
        binding.titleLeftCenter.visibility = View.GONE
        binding.titleLeftRight.visibility = View.GONE
        binding.titleMiddleLeft.visibility = View.GONE
        binding.titleMiddleCenter.visibility = View.GONE
        binding.titleMiddleRight.visibility = View.GONE
        binding.titleBottomLeft.visibility = View.GONE
        binding.titleBottomCenter.visibility = View.GONE
        binding.titleBottomRight.visibility = View.GONE

        when (positionLabel){
            PositionLabelBO.TOP_LEFT -> setTitleText(binding.titleLeftTop, title)
            PositionLabelBO.TOP_CENTER -> setTitleText(binding.titleLeftCenter, title)
            PositionLabelBO.TOP_RIGHT -> setTitleText(binding.titleLeftRight, title)

            PositionLabelBO.MIDDLE_LEFT -> setTitleText(binding.titleMiddleLeft, title)
            PositionLabelBO.MIDDLE_CENTER -> setTitleText(binding.titleMiddleCenter, title)
            PositionLabelBO.MIDDLE_RIGHT -> setTitleText(binding.titleMiddleRight, title)

            PositionLabelBO.BOTTOM_LEFT -> setTitleText(binding.titleBottomLeft, title)
            PositionLabelBO.BOTTOM_CENTER -> setTitleText(binding.titleBottomCenter, title)
            PositionLabelBO.BOTTOM_RIGHT -> setTitleText(binding.titleBottomRight, title)

            PositionLabelBO.NONE -> {}

        }
    }

    fun setTitleText(view: TextView, title: String) {
        view.visibility = View.VISIBLE
        view.text = title
    }

}
