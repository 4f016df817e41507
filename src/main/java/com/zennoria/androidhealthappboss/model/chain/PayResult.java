/*
 * Parses the payment answer once, in the constructor, into three fields that the getters return
 * and toString joins back in a fixed order.
 */
package com.zennoria.androidhealthappboss.model.chain;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits the payment answer "resultStatus={9000};memo={...};result={...}" into its parts, in
 * any order. A part that is missing stays "".
 */
public class PayResult {
    /**
     * Each match is key={value}; the lazy value ends only at a brace followed by ;key={ or by the
     * end, so a value holding braces survives: in a={x}y};b={z} the first value is x}y.
     */
    private static final Pattern PART = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|;?$)", Pattern.DOTALL);

    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher m = PART.matcher(rawResult.trim());
        // A later match for the same key overwrites an earlier one; unknown keys are skipped.
        while (m.find()) {
            String key = m.group(1);
            if ("resultStatus".equals(key)) {
                resultStatus = m.group(2);
            } else if ("result".equals(key)) {
                result = m.group(2);
            } else if ("memo".equals(key)) {
                memo = m.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
