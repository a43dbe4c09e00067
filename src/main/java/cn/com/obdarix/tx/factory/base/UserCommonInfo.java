package cn.com.obdarix.tx.factory.base;

/**
 * What UserInfoCommonAdapter shows of a user's post.
 */
public interface UserCommonInfo {
    String getAvatar();

    String getUserName();

    String getRole();

    String getDate();

    String getContent();
}
