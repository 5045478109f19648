package com.brilavel.smartknorns.util;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * title：表情键盘监听类
 */
public class FilterEmojiTextWatcher implements TextWatcher {
    /**
     * Kept from the constructor; no method below reads it.
     */
    private Context mContext;

    public FilterEmojiTextWatcher(Context context) {
        mContext = context;
    }

    @Override
    public void afterTextChanged(Editable e) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Only a net insertion (count > before) is checked. The span from start + before to start +
     * count is the newly added tail, and it is removed if it holds any matching character.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int inputCount = count - before;
        if (inputCount >= 1) {
            int index = start + before;
            String input = s.subSequence(index, start + count)
                    .toString();
            // The cast needs s to be a SpannableStringBuilder, as an EditText's text is; any other
            // CharSequence throws ClassCastException.
            if (isEmoji(input))
                ((SpannableStringBuilder) s).delete(index, start + count);
        }
    }

    /**
     * title：判断是否包含表情
     *
     * @return true：包含;false：不包含
     */
    private boolean isEmoji(String source) {
        // A match on any single character is enough. The ranges cover surrogate pairs with high
        // surrogates D83C to D83E, U+2100 to U+32FF, an ASCII character followed by a combining
        // mark for symbols, and U+00A9 and U+00AE.
        String reg = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2100-\u32ff]|[0-\u007f][\u20d0-\u20ff]|[\u00a9\u00ae]";
        Pattern emoji = Pattern.compile(reg);
        Matcher emojiMatcher = emoji.matcher(source);
        return emojiMatcher.find();
    }

}
