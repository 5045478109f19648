/*
 * Shows a dialog with a title, message, icon and close button, and it cannot be cancelled by back
 * or outside taps. setContent and setCloseButtonColor only store values, and show() copies them
 * into the views after super.show() has run onCreate and bound them. The close button dismisses
 * the dialog first and then notifies the optional listener.
 */
package com.brilavel.smartknorns.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.valvato.smartplugcronus.R

class TipsDialog(context: Context) : Dialog(context, R.style.HalfTranslucentDialog) {
    private  lateinit var mTitleView : TextView
    private lateinit var mConfigView : ImageView
    private lateinit var mMessageView : TextView
    private lateinit var mCloseBtn : ImageView
    var mCloseButtonClickListener : CloseButtonClickListener ?= null
    private var mTitle = ""
    private var mMessage = ""
    private var mConfigIcon = 0
    /**
     * -1 means "leave the layout's tint". Because Color.WHITE is also -1, opaque white can never
     * be applied.
     */
    private var mButtonColor = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog_tips)
        setCancelable(false)
        // Passing 0 sets no window animation style.
        window?.setWindowAnimations(0)

        mTitleView = findViewById(R.id.mTitleView)
        mConfigView = findViewById(R.id.mConfigView)
        mMessageView = findViewById(R.id.mMessageView)
        mCloseBtn = findViewById(R.id.mCloseBtn)

        mCloseBtn.setOnClickListener {
            dismiss()
            mCloseButtonClickListener?.onCloseButtonClicked()
        }
    }

    fun setContent(title : String, message:String, icon: Int) {
        mTitle = title
        mMessage = message
        mConfigIcon = icon
    }

    fun setCloseButtonColor(color: Int) {
        mButtonColor = color
    }

    override fun show() {
        // Must come first: the views are lateinit and only bound in onCreate, which the first show
        // triggers.
        super.show()
        mTitleView.text = mTitle
        mMessageView.text = mMessage
        mConfigView.setImageResource(mConfigIcon)
        if (mButtonColor != -1) {
            mCloseBtn.setColorFilter(mButtonColor)
        }
    }

    interface CloseButtonClickListener {
        fun onCloseButtonClicked()
    }

}
