package app.support;

/**
 * 字符串处理接口，封装两种字符串转换与一种字符串判断操作。
 */
public interface StringProcessor {

    /**
     * 转换字符串。
     *
     * @param plainText 输入字符串
     * @param key       第二个参数
     * @return 转换结果
     */
    public String encode(final String plainText, final String key);

    /**
     * 转换字符串。
     *
     * @param cipherText 输入字符串
     * @param key        第二个参数
     * @return 转换结果
     */
    public String decode(final String cipherText, final String key);

    /**
     * 对两个字符串进行判断。
     *
     * @param str1 第一个字符串
     * @param str2 第二个字符串
     * @return 判断结果
     */
    public boolean isEqual(final String str1, final String str2);
}
