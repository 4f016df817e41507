/*
 * Pins the pure input rules the account screens call, with no activity or server involved: mobile
 * numbers, login passwords, nicknames, amounts, the MD5 digest of passwords, ID numbers and bank
 * card numbers. Each test calls one static check per case and asserts the boolean or string it
 * returns, covering valid input, the bounds on each side and null where the check accepts it.
 */
package com.zennoria.androidhealthappboss.chain;

import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.IDCardUtils;
import com.zennoria.androidhealthappboss.util.StringUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The checks the account screens rest on: mobile, passwords, names, amounts, ID and bank card numbers, MD5. */
public class ChainRulesTest {
    @Test
    public void mobileNumbersAreElevenDigitsFrom13To19() {
        // Numbers must be exactly eleven digits starting with 13 to 19; "12..." fails the prefix,
        // ten and twelve digits fail the length, and a letter fails the digit rule.
        assertTrue(StringUtils.checkPhoneNumber("13912345678"));
        assertTrue(StringUtils.checkPhoneNumber("19912345678"));
        assertFalse(StringUtils.checkPhoneNumber("12912345678"));
        assertFalse(StringUtils.checkPhoneNumber("1391234567"));
        assertFalse(StringUtils.checkPhoneNumber("139123456789"));
        assertFalse(StringUtils.checkPhoneNumber("1391234567a"));
        assertFalse(StringUtils.checkPhoneNumber(null));
    }

    @Test
    public void passwordsNamesAndAmounts() {
        assertFalse(StringUtils.isPwdMatchRule("12345"));
        assertTrue(StringUtils.isPwdMatchRule("123456"));
        // This 16-character mix of letters, digits and symbols is at the upper bound; adding one
        // character, a space or non-ASCII letters fails.
        assertTrue(StringUtils.isPwdMatchRule("Abc!def@1234567x"));
        assertFalse(StringUtils.isPwdMatchRule("Abc!def@1234567xy"));
        assertFalse(StringUtils.isPwdMatchRule("abc 12345"));
        assertFalse(StringUtils.isPwdMatchRule("密码123456"));
        assertTrue(StringUtils.isNickNameMatchRule("王小明"));
        assertTrue(StringUtils.isNickNameMatchRule("Tom_1"));
        assertFalse(StringUtils.isNickNameMatchRule("小王!"));
        assertFalse(StringUtils.isNickNameMatchRule(""));
        // Both length bounds are inclusive: two characters pass a minimum of 2 and sixteen pass a
        // maximum of 16.
        assertTrue(StringUtils.checkNickNameMinLen("王小", 2));
        assertFalse(StringUtils.checkNickNameMinLen("王", 2));
        assertTrue(StringUtils.checkNickNameMaxLen("0123456789abcdef", 16));
        assertFalse(StringUtils.checkNickNameMaxLen("0123456789abcdefg", 16));
        assertTrue(StringUtils.isDouble("20.5"));
        assertFalse(StringUtils.isDouble("20.5元"));
        assertFalse(StringUtils.isDouble(""));
        // "NaN" is refused even though Double.parseDouble would accept it, so the rule does more
        // than try a parse.
        assertFalse(StringUtils.isDouble("NaN"));
    }

    @Test
    public void passwordDigestIsTheLowerCaseHexMd5TheServerStores() {
        // The digest is the lowercase hex MD5 of the password's bytes; "123456" gives the widely
        // known value shown.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", StringUtils.getMD5Str("123456"));
        assertEquals("a8105204604a0b11e916f3879aae3b0b", StringUtils.getMD5Str("密码")); // UTF-8 bytes
    }

    @Test
    public void identityCardNumbersNeedARealBirthDateAndCheckCharacter() {
        assertTrue(IDCardUtils.isIDCard("110105199005120022"));
        assertTrue(IDCardUtils.isIDCard("11010519880808100X"));
        // The check character X is accepted in either case.
        assertTrue(IDCardUtils.isIDCard("11010519880808100x"));
        assertFalse(IDCardUtils.isIDCard("110105199005120028")); // wrong check digit
        assertFalse(IDCardUtils.isIDCard("110105199002300021")); // 30 February
        assertFalse(IDCardUtils.isIDCard("110105209901010011")); // born in the future
        assertTrue(IDCardUtils.isIDCard("110105900512002")); // old 15-digit form, 1990-05-12
        // In the 15-digit form the date 901332 would be month 13, day 32, so it fails.
        assertFalse(IDCardUtils.isIDCard("110105901332002"));
        // Seventeen digits match neither the 15- nor the 18-digit form.
        assertFalse(IDCardUtils.isIDCard("11010519900512002"));
        assertFalse(IDCardUtils.isIDCard(null));
    }

    @Test
    public void bankCardNumbersPassTheLuhnCheck() {
        assertTrue(FunctionUtils.checkBankCard("6222600260001072444"));
        assertTrue(FunctionUtils.checkBankCard("6228480402564890018"));
        // Changing only the last digit of a valid number breaks the Luhn sum.
        assertFalse(FunctionUtils.checkBankCard("6222600260001072445"));
        assertFalse(FunctionUtils.checkBankCard("62226002600010"));
        // Spaces between groups are not stripped, so a grouped number is rejected.
        assertFalse(FunctionUtils.checkBankCard("6222 6002 6000 1072 444"));
    }
}
