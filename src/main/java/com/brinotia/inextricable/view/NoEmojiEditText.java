package com.brinotia.inextricable.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.brinotia.inextricable.utils.ToastUtils;

/**
 * 过滤Emoji表情，只允许输入文字、数字和字符
 *
 */

public class NoEmojiEditText extends EditText {
    /**
     * 防止嵌套死循环
     * */
    private  boolean resetText;

    /**
     * 输入表情前的光标位置
     */
    private  int cursorPos;

    /**
     * 输入表情前EditText中的文本
     */
    private String inputAfterText;

    /**
     * Kept only for showing the toast.
     */
    private  Context mContext;


    public NoEmojiEditText(Context context) {
        super(context);
        mContext = context;
        initEditText();
    }


    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initEditText();
    }

    public NoEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initEditText();
        // Only this constructor calls setEnabled(true).
        setEnabled(true);
    }

    /**
     * 初始化EditText
     */
    private void initEditText() {

        addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!resetText) {
                    // Captured only when the change is not our own restore, so the restore cannot
                    // overwrite the saved state.
                    cursorPos = getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (!resetText) {
                        // Single-character inserts are never checked. A surrogate pair, for
                        // example, arrives as count 2.
                        if (count >= 2) {//表情符号的字符长度最小为2
                            // The inserted span starts where the change starts (over a selection too).
                            CharSequence input = s.subSequence(start, start + count);

                            if (containsEmoji(input.toString())) {
                                // Set before setText, so the callback fired by setText clears the
                                // flag instead of checking again.
                                resetText = true;
                                ToastUtils.showToast(mContext,"暂不支持输入Emoji表情符号");
                                //是表情符号就将文本还原为输入表情符号之前的内容
                                setText(inputAfterText);
                               // After the restore the cursor goes to the end of the text, not
                               // back to cursorPos.
                               CharSequence text = getText();
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }

                        }
                    } else {
                        // The change caused by our own setText uses up the flag.
                        resetText = false;
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * 检测是否有emoji表情
     *
     * @param source
     * @return
     */
    public static boolean containsEmoji(String source) {
        // Returns true if any char is outside the allowed set. An empty string gives false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isNotEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }


    /**
     * 判断字符是否不在Emoji及特殊符号的范围内
     *
     * @param codePoint 比较的单个字符
     * @return
     */
    private static boolean isNotEmojiCharacter(char codePoint) {
        // Returns true for an allowed char. The argument is a single char, so a character above
        // U+FFFF arrives as two surrogate halves, and the 0xD800–0xDFFF range rejects them.
        // Private-use chars and variation selectors 0xFE00–0xFE0F are rejected too.
        return ((codePoint < 0x2600) || (codePoint > 0x27BF)) && (codePoint != 0x303D) && (codePoint != 0x1F60A)
                && (codePoint != 0x2049) && (codePoint != 0x203C) && ((codePoint < 0x2000) || (codePoint > 0x200F))
                && ((codePoint < 0x2028) || (codePoint > 0x202F)) && (codePoint != 0x205F)
                && ((codePoint < 0x2065) || (codePoint > 0x206F)) && ((codePoint < 0x2100) || (codePoint > 0x214F))
                && ((codePoint < 0x2300) || (codePoint > 0x23FF)) && ((codePoint < 0x2B00) || (codePoint > 0x2BFF))
                && ((codePoint < 0x2900) || (codePoint > 0x297F)) && ((codePoint < 0x3200) || (codePoint > 0x32FF))
                && ((codePoint < 0xD800) || (codePoint > 0xDFFF)) && ((codePoint < 0xE000) || (codePoint > 0xF8FF))
                && ((codePoint < 0xFE00) || (codePoint > 0xFE0F)) && (codePoint < 0x10000);
    }
}
