/*
 * Collects shared-preference names and keys, local folder names, image request codes and the
 * server endpoint URLs, each built by appending a .do path to DOMAIN, which is HOST plus a fixed
 * context path. HOST comes from the system property teacherclient.host when it is set, and
 * otherwise from a default. Interface constants are initialised once, so the property must be set
 * before Const is first used. Several endpoints share one path, among them the authentication
 * uploads, the two teaching-center lists and the two student task lists, so only the request
 * parameters tell those calls apart.
 */
package com.dorvelio.teacherclient.constant;

import java.io.File;

public interface Const {
    String APK_VERSION = "apk_version";
    //===============数据库名字================
    String DB_NAME = "teacher_client.db";
    //===============数据库存放的路径==============
    String DB_FOLDER_NAME = "teacher_client"+ File.separator+"Db";
    //图片缓存存放路径
    String IMAGE_CACHE_FOLDER_NAME = "teacher_client"+ File.separator+"ImageCache";
    //sharepreferce 名字
    String SPNAME = "teacher_sharepreference";
    /**
     * A second preferences name alongside SPNAME; the fragments shown read and write the teacher's
     * uid, id, name, income, score and avatar path under SP_NAME.
     */
    String SP_NAME = "teacher_client_sp";

    /**
     * HomeFragment sends the value stored under this key as the uid parameter of both its
     * home-info and position requests.
     */
    String UID = "teacher_client_uid";

    String USERNAME = "teacher_client_uname";

    /**
     * HomeFragment treats an empty value under this key as an unfinished profile and refuses to
     * open the authentication screen.
     */
    String TEACHER_ID = "teacher_id";

    /**
     * HomeFragment overwrites SUM_SCORE, BEVA_NUM, TEACHER_INCOME and TEACHER_NAME each time a
     * home-info response carries a teacher.
     */
    String SUM_SCORE = "teacher_score";

    String BEVA_NUM="teacher_beva_num";

    String TEACHER_INCOME = "teacher_income";

    String TEACHER_NAME = "teacher_name";
    /**
     * Holds a portrait path relative to DOMAIN, not a full URL; HomeFragment prefixes it with
     * DOMAIN before loading.
     */
    String TEACHER_AVATAR = "teacher_avator";
    String SPNAME_ALREADYLOGIN="AlreadyLogin";

    //服务器地址: the system property teacherclient.host points the app at another server
    String HOST = System.getProperty("teacherclient.host", "http://203.0.113.10:8080");
    /**
     * Every endpoint below is DOMAIN followed by its path, so with the default HOST, LOGIN
     * resolves to HOST + "/ssmapi1227/teacher_login.do".
     */
    String DOMAIN = HOST + "/ssmapi1227/";
    // 更新日程表
    String UPDATE_TABLE = DOMAIN + "update_teacher_table.do";
    // 添加时间安排
    String ADD_TIME = DOMAIN + "insert_teacher_table.do";
    // 查询日程表
    String QUERY_TABLE = DOMAIN + "list_teacher_table.do";
    // 登录
    String LOGIN = DOMAIN + "teacher_login.do";
    //注册
    String REGISTER = DOMAIN + "api_register.do";
    //重置密码
    String RESET_PASS = DOMAIN + "api_get_user.do";
    //完善并重新提交个人资料
    String update_teacher = DOMAIN + "update_teacher.do";
    //获取老师个人资料
    String HOME_URL = DOMAIN + "get_teacher.do";
    //完善个人资料
    String SET_MYINFO = DOMAIN + "insert_teacher.do";
    // 技能认证
    String SKILL_AUTHENTICATION = DOMAIN + "upload_teacher_authentication.do";
    /**
     * CARD_AUTHENTICATION, DEGREE_AUTHENTICATION, SKILL_AUTHENTICATION, TEACH_AUTHENTICATION and
     * AUTH_ID_CARD all resolve to the same upload path.
     */
    String CARD_AUTHENTICATION = DOMAIN + "upload_teacher_authentication.do";
    String DEGREE_AUTHENTICATION = DOMAIN + "upload_teacher_authentication.do";
    // 获取授课地址
    String LOCAL_LIST = DOMAIN + "list_teaching_location.do";
    // 添加授课地址
    String ADD_TEACH_ADDRESS = DOMAIN + "insert_teaching_location.do";
    // 获取教学科目
    String TEACH_LIST = DOMAIN + "list_teaching_subject.do";
    // 添加教学科目
    String ADD_SUBJECT = DOMAIN + "insert_teaching_subject.do";
    // 获取教学年级
    String GRADE_LIST = DOMAIN + "list_teaching_grade.do";
    // 添加教学年级
    String ADD_GRADE = DOMAIN + "insert_teaching_grade.do";
    // 获取教学经验
    String EXP_LIST = DOMAIN + "list_experience.do";
    // 添加教学经验
    String ADD_TEACH_EXP = DOMAIN + "insert_experience.do";

    // 老师认证
    String TEACH_AUTHENTICATION = DOMAIN + "upload_teacher_authentication.do";

    // 老师认证
    String AUTH_ID_CARD = DOMAIN + "upload_teacher_authentication.do";
    //上传头像
    String UPLOAD_TEACHER_PORTRAIT = DOMAIN + "upload_teacher_portrait.do";

    // 老师评论列表
    String QUERY_COMMENT_LIST = DOMAIN + "list_teacher_comment.do";
    // 教材版本查询
    String QUERY_VERSION_LIST = DOMAIN + "list_version_api.do";
    // 年级列表
    String QUERY_GRADE_LIST = DOMAIN + "list_grade_api.do";
    // 科目列表
    String QUERY_SUBJECT_LIST = DOMAIN + "list_subject_api.do";
    // 课程列表
    String QUERY_COURSE_LIST = DOMAIN + "list_course.do";
    // 课程计划列表
    String QUERY_COURSE_PLAN = DOMAIN + "list_teacher_plan.do";
    // 添加课程计划
    String ADD_COURSE_PLAN = DOMAIN + "insert_teacher_plan.do";
    //一对一　添加课程
    String ADD_SINGLE_COURSE = DOMAIN + "insert_course_type_1.do";
    //一对多　添加课程
    String ADD_MORE_COURSE = DOMAIN + "insert_course_type_2.do";
    //删除课程列表
    String DELETE_COURSE = DOMAIN + "delete_course.do";
    // 教材列表
    String QUERY_BOOK_LIST = DOMAIN + "list_book_api.do";
    // 教材纲要列表
    String QUERY_OUTLINE_LIST = DOMAIN + "list_outline_api.do";
    // 教材章节列表
    String QUERY_CHAPTER_LIST = DOMAIN + "list_chapter_api.do";
    // 课程列表
    String LIST_LESSON = DOMAIN + "list_lesson.do";
    // 课程内容 课程知识点列表
    String QUERY_LESSON_POINT = DOMAIN + "list_lesson_point.do";
    // 课程内容 课程计划列表
    String QUERY_LESSON_PLAN = DOMAIN + "list_lesson_plan.do";
    // 课程内容 课程练习列表
    String QUERY_LESSON_EXERCISE = DOMAIN + "list_lesson_exercise.do";
    // 课程内容 课程评论列表
    String QUERY_LESSON_COMMENT = DOMAIN + "list_lesson_comment.do";

    String MYACCOUNTID = DOMAIN + "myAccountId.do";
    //金额统计列表接口
    String Money_Student_api = DOMAIN + "Money_Student_api.do";

    //金额总收入接口
    String Money_TOTAL_API = DOMAIN + "myOrder_Money_api.do";

    //提现接口
    String ALIPAY_TAKEMONEY_NAME = DOMAIN + "WithdrawalOperations_api.do";
    //修改账户余额
    String update_Account_api = DOMAIN + "update_Account_api.do";


    // 消息列表
    String QUERY_MSG = DOMAIN + "query_message.do";
    // 添加消息
    String SEND_MSG = DOMAIN + "insert_message.do";
    //我的订单
    String QUERY_ORDER_LIST = DOMAIN + "list_order_by_teacher.do";
    //学生作业列表
    String STUDENT_HOMEWORKS = DOMAIN + "list_task_by_student.do";
    //学生作业详情
    String STUDENT_HOMEWORK_DETAL = DOMAIN + "list_averg_by_student.do";
    //一对多老师查看学生作业成绩列表
    String QUERY_STUENT_HOMEWORKS_LIEBIAO = DOMAIN + "list_task_by_student.do";
    //我的学生列表
    String QUERY_MY_STUDENT = DOMAIN + "list_student_by_teacher.do";
    //按作业选择学生
    String CHOOSE_MY_STUDENT = DOMAIN + "list_student_by_task.do";
    //查看已购买课程
    String QUERY_FOURCOURSE = DOMAIN + "list_collegeCourse.do";
    //城市列表接口
    String QUERY_CITY = DOMAIN + "list_city_api.do";
    //省份列表接口
    String QUERY_PROVINCE = DOMAIN + "list_province_api.do";


    /**
     * Request codes that let one activity tell a camera capture result from a gallery pick result,
     * so the two values must stay distinct.
     */
    int REQUEST_CODE_IMAGE_CAPTURE = 0;
    int REQUEST_CODE_IMAGE_SELECTE = 1;

    //======================="调用中心服务比如座位中心"===================================================
    //查询中心信息
    String QUERY_TEACHINGCENTER_LIST = DOMAIN + "teachingCenterList.do";

    //按时间查询座位接口
    String QUERY_SEAT_LIST = DOMAIN + "getSeatDetailListByCenterIdDate.do";
    //预定座位
    String INSERT_SEAT_LIST = DOMAIN + "inserSeattPredetermine.do";
    //查询在线考试列表
    String QUERY_ZAIXIAN_TEST = DOMAIN + "getTeacherTestlist.do";
    //获取在线考试试题
    String QUERY_SHITI_XINXI = DOMAIN + "getTeacherShitiListByGuanxiId.do";
    //查询试题答案
    String QUERY_SHITI_DETAIL = DOMAIN + "getTeacherShitiById.do";
    //查询最高成绩
    String QUERY_TOP_CHENGJI = DOMAIN + "getTeacherTestScore.do";
    //邀请朋友考试接口
    String QUERY_ZHUJIAN = DOMAIN + "insertTeacherTestGuanxi.do";
    //老师在线考试提交接口
    String DA_TI = DOMAIN + "insertTeacherShitiGuanxi.do";
    //考试提交按钮接口
    String SUBMIT_SHIJUAN = DOMAIN + "updateTeacherTestGuanxi.do";

    //查询个人权限以及信息
    String list_authentication = DOMAIN + "list_authentication.do";
    //删除授课地址
    String delete_teaching_location = DOMAIN + "delete_teaching_location.do";
    //查询所有学生
    String list_student_by_teacherid = DOMAIN + "list_student_by_teacherid.do";
    //查询中心列表
    String teachingCenterList = DOMAIN + "teachingCenterList.do";
    //更新老师坐标位置
    String update_teacher_position = DOMAIN + "update_teacher_position.do";


}
