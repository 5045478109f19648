/*
 * Copies views from an inflated BrandSearchActivity layout into the activity's package-private
 * fields and attaches click listeners that call its search methods. reset clears the same fields.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.component.indexbar.widget.IndexBar;
import com.valvato.smartplugcronus.R;

public class BrandSearchActivity$$ViewInjector
{
    /**
     * Each lookup is done in source by id. The description string names the field or method the id
     * serves and is used in the error raised when a required view is missing. The listeners
     * capture target, which is why it is final.
     */
    public static void inject (ButterKnife.Finder finder, final BrandSearchActivity target, Object source)
    {
        target.index_bar = ((IndexBar)finder.findRequiredView(source, R.id.index_bar, "field 'index_bar'"));
        target.brand_list_view = ((RecyclerView)finder.findRequiredView(source, R.id.brand_list_view, "field 'brand_list_view'"));
        target.index_text = ((TextView)finder.findRequiredView(source, R.id.index_text, "field 'index_text'"));
        // This view is both stored as a field and used as a click target, so it is held in a local
        // variable first and then cast.
        View view = (View)finder.findRequiredView(source, R.id.brand_search_input, "field 'brand_search_input' and method 'doSearch'");
        target.brand_search_input = ((TextView)view);
        view.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View clickedView)
            {
                target.doSearch();
            }
        });
        target.layout_search_view = ((RelativeLayout)finder.findRequiredView(source, R.id.layout_search_view, "field 'layout_search_view'"));
        target.brand_search_edit = ((EditText)finder.findRequiredView(source, R.id.brand_search_edit, "field 'brand_search_edit'"));
        view = (View)finder.findRequiredView(source, R.id.brand_search_edit_cancel, "field 'brand_search_edit_cancel' and method 'doClearEditText'");
        target.brand_search_edit_cancel = ((ImageButton)view);
        view.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View clickedView)
            {
                target.doClearEditText();
            }
        });
        target.brand_search_no_res = ((TextView)finder.findRequiredView(source, R.id.brand_search_no_res, "field 'brand_search_no_res'"));
        target.brand_search_list = ((ListView)finder.findRequiredView(source, R.id.brand_search_list, "field 'brand_search_list'"));
        // The cancel button only gets a listener and is never stored, so reset has nothing to
        // clear for it.
        finder.<View>findRequiredView(source, R.id.brand_search_cancel, "method 'doCancelSearch'").setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View clickedView)
            {
                target.doCancelSearch();
            }
        });
    }

    /**
     * Nulls the nine stored view fields. The click listeners set in inject stay attached to the
     * views.
     */
    public static void reset (BrandSearchActivity target)
    {
        target.index_bar = null;
        target.brand_list_view = null;
        target.index_text = null;
        target.brand_search_input = null;
        target.layout_search_view = null;
        target.brand_search_edit = null;
        target.brand_search_edit_cancel = null;
        target.brand_search_no_res = null;
        target.brand_search_list = null;
    }
}
