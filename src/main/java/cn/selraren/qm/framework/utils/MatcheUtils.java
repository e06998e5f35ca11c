package cn.selraren.qm.framework.utils;

import java.util.regex.Pattern;

/**
 * Input pattern checks.
 */
public class MatcheUtils {

    /** Mainland mobile number: 11 digits, starting 13 to 19. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Resident ID number: 18 characters (area code, birth date yyyyMMdd, sequence, check digit
     * or X), or the older 15-digit form with a yyMMdd birth date.
     */
    private static final Pattern ID_CARD = Pattern.compile(
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$"
                    + "|^[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$");

    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isIDCard(String idCard) {
        return idCard != null && ID_CARD.matcher(idCard).matches();
    }
}
