/*
 * Endpoint addresses kept as compile-time string constants, each built by joining a base host to a
 * path. The nested interfaces group endpoints by the base they share. Constants holding %s are
 * templates for String.format, filled with one id before use. Every value is a constant expression
 * and is inlined where it is used, so callers that read a constant must be recompiled after it
 * changes.
 */
package com.app.jiaxiaotong.data;

public interface AppConfig {


    /**
     * Base for most top-level endpoints below, so changing it moves login, profile, contact and
     * hotline calls together.
     */
    String SERVICE_URL = "http://203.0.113.2:7890";
    String serviced_test = "http://10.0.0.22:3030";
    /**
     * Base for every endpoint in ClassUrlConfig.
     */
    String SERVICE_URL_CLASS = "http://class.school-app.example";
    String SERVICE_URL_CLASS_test = "http://10.0.0.23:17070";
    /**
     * Built from SERVICE_URL at compile time; the result is the base followed by "/token".
     */
    String URL_LOGIN = SERVICE_URL + "/token";
    //修改用户信息
    String URL_USER_INFO = SERVICE_URL + "/open/api/mobiles";
    String URL_CHANGE_IDENTITY = SERVICE_URL + "/open/api/mobiles/relation";
    String URL_CHANGER_PWD = SERVICE_URL + "/open/api/mobiles/phone";
    String URL_PWD_FORGET = SERVICE_URL + "/api/mobiles/password/forget";
    String URL_SEND_VERIFY = SERVICE_URL + "/api/msgs/sendverify";
    String URL_VERIFY = SERVICE_URL + "/api/msgs/verify";
    String URL_UPDATE_PWD = SERVICE_URL + "/open/api/users/password";
    String URL_SUGGEST = SERVICE_URL + "/open/api/mobiles/suggest";
    String URL_PUSH_MESSAGE = SERVICE_URL + "/open/api/mobiles/pushedmsg";
    //家长通讯录
    String URL_PARENT_CONTACT_LIST = SERVICE_URL + "/open/api/mobiles/family/addressbook";
    //家长通讯录孩子信息
    String URL_PARENT_CHILD_INFO = SERVICE_URL + "/open/api/mobiles/family/children";
    //教师班级列表
    String URL_TEACHER_CLASS_LIST = SERVICE_URL + "/open/api/mobiles/class/addressbook";
    /**
     * The qualified name AppConfig.UM_SERVICE_HEAD_URL is what lets this line refer to a constant
     * declared further down, because a bare simple name would be an illegal forward reference.
     * Since the value is a constant, it is already complete here.
     */
    String URL_UPLOAD_AVATER = AppConfig.UM_SERVICE_HEAD_URL + "/api/files/header/upload";
    String URL_TEACHER_CONTACT_LIST = SERVICE_URL + "/open/api/mobiles/teacher/classes";
    /**
     * Template: String.format(URL_CHAT_HEAD_NICK, id) puts id in place of %s at the end of the
     * path.
     */
    String URL_CHAT_HEAD_NICK = SERVICE_URL + "/open/api/mobiles/chat/%s";

    /**
     * The path has no leading slash and relies on URL_ALI ending in "/", so the two join without a
     * gap.
     */
    String URL_HEAD_PATH = AppConfig.URL_ALI + "header/%s";
    String URL_HOT_LINE_TEL = SERVICE_URL + "/open/api/mobiles/hotline";


    /**
     * Base for avatar upload and for AnnouncementConfig.SCHOOL_OU.
     */
    String UM_SERVICE_HEAD_URL = "http://um.school-app.example";
    String ANNOUNCEMENT_SERVICE = "http://203.0.113.2:8221";
    String ANNOUNCEMENT_SERVICE_test = "http://10.0.0.23:1010";
    //选修课接口
    String ELECTIVE_SERVICE = "http://sc.school-app.example/";
    String ELECTIVE_SERVICE_test = "http://10.0.0.23:10086";

    String URL_ALI = "http://example-pub.oss-cn-hangzhou.aliyuncs.com/";

    /**
     * Endpoints on separate web hosts. The attendance address is a %s template formatted with a
     * single value.
     */
    interface WebUrlConfig {
        String NOTIFY_URL = "http://203.0.113.2:8220";
        String WEB_SERVICE = "http://oc.school-app.example";
        String CHECK_RUL = "http://203.0.113.2:7891";
        String URL_TEACHER_CHECK_ATTENDANCE = WEB_SERVICE + "/api/app/index.do/%s";

    }

    /**
     * Announcement endpoints, almost all on ANNOUNCEMENT_SERVICE, which the outer interface's
     * simple name reaches from here.
     */
    interface AnnouncementConfig {
        String ANNOUNCEMENT_DEL = ANNOUNCEMENT_SERVICE + "/api/annoucements/receive";
        String ANNOUNCEMENT_SEND = ANNOUNCEMENT_SERVICE + "/api/annoucements/add";
        /**
         * Template: the %s at the end is filled with one announcement id via String.format.
         */
        String ANNOUNCEMENT_STUDENT = ANNOUNCEMENT_SERVICE + "/api/annoucements/detail/receivers/%s";
        String ANNOUNCEMENT_PARENT_LIST = ANNOUNCEMENT_SERVICE + "/api/annoucements/app/family/list";

        String ANNOUNCEMENT_TEACHER_LIST = ANNOUNCEMENT_SERVICE + "/api/annoucements/app/teacher/receive";
        String ANNOUNCEMENT_TEACHER_SEND_LIST = ANNOUNCEMENT_SERVICE + "/api/annoucements/app/teacher/send";
        String ANNOUNCEMENT_OBJECT_GROUP = ANNOUNCEMENT_SERVICE + "/api/annoucements/app/group/users";
        String ANNOUNCEMENT_OBJECT_CLASS = ANNOUNCEMENT_SERVICE + "/api/annoucements/app/class/family";
        String ANNOUNCEMENT_OBJECT_TEACHER = ANNOUNCEMENT_SERVICE + "/api/annoucements/app/class/teacher";
        String ANNOUNCEMENT_DETAIL = ANNOUNCEMENT_SERVICE + "/api/annoucements/annoucementdetail";
        /**
         * Despite its group, this constant is built on UM_SERVICE_HEAD_URL, not
         * ANNOUNCEMENT_SERVICE.
         */
        String SCHOOL_OU = UM_SERVICE_HEAD_URL + "/api/schools/uid";
    }



    /**
     * Elective-course endpoints, all on ELECTIVE_SERVICE. URL_TEACHER_ELECTIVE_DETAIL is a
     * one-argument %s template.
     */
    interface ElectiveConfig {
        String URL_PARENT_ELECTIVE_LIST = ELECTIVE_SERVICE + "/api/app/elective/candidates";
        String URL_PARENT_ELECTIVE_DETAIL = ELECTIVE_SERVICE + "/api/app/elective/family";
        String URL_SIGN_UP_ELECTIVE = ELECTIVE_SERVICE + "/api/app/elective/add";
        String URL_CHILD_ELECTIVE_LIST = ELECTIVE_SERVICE + "/api/app/elective/selected";
        String URL_TEACHER_ELECTIVE_LIST = ELECTIVE_SERVICE + "/api/app/elective/teaching";
        String URL_TEACHER_ELECTIVE_DETAIL = ELECTIVE_SERVICE + "/api/app/elective/teacher/%s";
    }

    /**
     * Class diary, album and authority endpoints on SERVICE_URL_CLASS.
     */
    interface ClassUrlConfig {
        /**
         * The host is written out here rather than built from URL_ALI, so a change to URL_ALI does
         * not reach this constant.
         */
        String URL_ALI_IMAGE = "http://example-pub.oss-cn-hangzhou.aliyuncs.com/%s";
        String URL_LOG_S = SERVICE_URL_CLASS + "/api/apps/dailys/list";
        String URL_LOG_DETAIL = SERVICE_URL_CLASS + "/api/dailys/%s";
        /**
         * Same string as URL_LOG_DETAIL. Changing one leaves the other as it was.
         */
        String URL_LOG_DEL = SERVICE_URL_CLASS + "/api/dailys/%s";
        String URL_CLASS_ALBUM_LIST = SERVICE_URL_CLASS + "/api/apps/albums/list";
        String URL_CLASS_ALBUM_PHOTO = SERVICE_URL_CLASS + "/api/album/imgs";
        String URL_UPDATE_LOG = SERVICE_URL_CLASS + "/api/dailys/update";
        String URL_UPLOAD_IMAGE = SERVICE_URL_CLASS + "/api/apps/pic/upload";
        String URL_DEL_ALBUM_PHOTO = SERVICE_URL_CLASS + "/api/album/imgs";
        String URL_ADD_LOG = SERVICE_URL_CLASS + "/api/dailys";
        /**
         * Add, delete and update album share this one path, held as three separate constants.
         */
        String URL_ADD_ALBUM = SERVICE_URL_CLASS + "/api/album";
        String URL_DEL_ALBUM = SERVICE_URL_CLASS + "/api/album";
        String URL_UPDATE_ALBUM = SERVICE_URL_CLASS + "/api/album";
        String URL_TEACHER_CLASS_INFO = SERVICE_URL_CLASS + "/api/apps/class/list";
        String URL_CLASS_HEAD_IMAGE = URL_ALI + "header/%s";
        String URL_CLASS_AUTH_MANAGER = SERVICE_URL_CLASS + "/api/apps/user/authority";
        String URL_ADD_CLASS_AUTHORITYS = SERVICE_URL_CLASS + "/api/authoritys";
        String URL_CLASS_FAMILY_CHILDS = SERVICE_URL_CLASS + "/api/apps/familyChildren";
        String URL_CLASS_DYNAMICS = SERVICE_URL_CLASS + "/api/apps/dynamic/list";
    }




}
