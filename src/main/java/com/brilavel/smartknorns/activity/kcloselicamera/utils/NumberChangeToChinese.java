/*
 * Converts an int to a Chinese numeral string by taking four-digit sections from the low end,
 * spelling each with digit and place characters from Tool's tables, and adding a section unit by
 * index. Negative input skips the loop and yields an empty string.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.utils;

public class NumberChangeToChinese {
    /**
     * 将一个整数转换成中文的表示
     *
     * @param num
     *
     * @return 这个数的中文表示
     */
    public  String numberToChinese(int num) {
        if(num == 0){
            return "零";
        }
        String chinese = new String();
        String sectionPrefix = new String();
        String sectionChinese = new String();
        int flag = 0;
        int i = 0;
        while (num > 0) {
            sectionPrefix = "";
            int mod = num % 10000;
            // A lower section below 1000 but above 0 needs a zero mark before the next higher
            // section; for example, 10005 gets a zero mark between its two sections.
            if (flag != 0) {
                chinese = Tool.chnNumChar[0] + chinese;
            }

            sectionChinese = sectionTOChinese(mod, sectionPrefix);
            if (mod != 0) {
                sectionChinese = sectionChinese + Tool.chnUnitSection[i];
                chinese = sectionChinese + chinese;
            } else {
                sectionChinese = Tool.chnUnitSection[0] + sectionChinese;
                chinese = sectionChinese + chinese;
            }
            if (mod < 1000 && mod > 0) {
                flag = 1;
            } else {
                flag = 0;
            }
            num = num / 10000;
            i++;
        }
        return chinese;
    }

    public  String sectionTOChinese(int section, String chnStr) {
        int unitPos = 0;
        // true while the last emitted digit was a zero (or nothing emitted yet)
        boolean zero = true;
        // Digits are read low to high. Zeros at the low end emit nothing, and a run of inner zeros
        // emits one zero mark, so 1005 becomes one-thousand, zero, five.
        while (section > 0) {
            int v = section % 10;
            if (v == 0) {
                if (!zero) {
                    zero = true;
                    chnStr = Tool.chnNumChar[0] + chnStr;
                }
            } else {
                zero = false;
                String tmp = Tool.chnNumChar[v];
                tmp = tmp + Tool.chnUnitChar[unitPos];
                chnStr = tmp + chnStr;
            }
            unitPos++;
            section = section / 10;
        }
        return chnStr;
    }


}
