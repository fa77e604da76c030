/*
 * Builds HTTP requests for the teacher client and adds them to a Volley RequestQueue. Each static
 * method gets the queue for the calling activity from SingleRequestQueue, builds one request and
 * adds it to that queue. The URL is usually ServerIp plus an endpoint name, plus, for most calls,
 * a query string from PostParams.bindUrl(). The reply reaches the caller only through the listener
 * passed in, never as a return value, and no method here waits for or checks it. Three request
 * kinds are used: PostRequest with a PostParams body and a RespListener, GetRequest with a
 * RespListener, and GetJSONArrayRequest with a RespJSONArrayListener. Several methods read an id
 * saved in the "teacher_client_sp" preferences instead of taking it as an argument, so that value
 * has to be stored before they are called.
 */
package com.dorvelio.teacherclient.utils;

import com.android.volley.RequestQueue;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.GetJSONArrayRequest;
import com.dorvelio.commonjar.network.GetRequest;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.PostRequest;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.commonjar.network.RespListener;
import com.dorvelio.commonjar.network.SingleRequestQueue;
import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.teacherclient.constant.Const;

/**
 * Holds no instance state: every member is static, and the only field is the fixed URL prefix.
 */
public class HttpUtils {

    /**
     * The prefix is read once from Const.DOMAIN when the class loads. Endpoint names are appended
     * to it directly with no separator added in this class, so any slash between host and endpoint
     * has to come from the prefix itself.
     */
    private static final String ServerIp = Const.DOMAIN;

    /**
     * Sends the PostParams as the POST body to teacher_login.do with no query string; success or
     * failure is seen only in listener.
     */
    public static void login(BaseActivity context, PostParams body, RespListener listener) {
        // The queue is looked up from the activity on every call instead of being kept in a field,
        // so this class never stores a Context.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        PostRequest request = new PostRequest(context, body,
                ServerIp + "teacher_login.do", listener);
        queue.add(request);
    }

    /**
     * Same shape as login: the body is POSTed to api_register.do and the answer goes to listener.
     */
    public static void register(BaseActivity context, PostParams body, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        PostRequest request = new PostRequest(context, body,
                ServerIp + "api_register.do", listener);
        queue.add(request);
    }

    /**
     * Posts the body to api_get_user.do; go by that endpoint, not the method name, when tracing
     * what the server does with this call.
     */
    public static void resetPass(BaseActivity context, PostParams body, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        PostRequest request = new PostRequest(context, body,
                ServerIp + "api_get_user.do", listener);
        queue.add(request);
    }

    /**
     * Unlike login, parameters travel in the URL. For a PostParams whose bindUrl() returns
     * "uid=5", the GET goes to ServerIp + "get_teacher.do?uid=5". Any escaping of values is up to
     * bindUrl, since nothing is encoded here.
     */
    public static void getHomeInfo(BaseActivity context, PostParams body, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetRequest request = new GetRequest(context,
                ServerIp + "get_teacher.do?" + body.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Saves profile data through a GET, so every field in body ends up in the URL rather than in a
     * request body.
     */
    public static void setMyInfo(BaseActivity context, PostParams body, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetRequest request = new GetRequest(context,
                ServerIp + "insert_teacher.do?" + body.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Same GET-with-query shape as setMyInfo, aimed at update_teacher.do.
     */
    public static void update_teacher(BaseActivity context, PostParams body, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetRequest request = new GetRequest(context,
                ServerIp + "update_teacher.do?" + body.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Uses both channels at once: body is POSTed, while the uid comes from preferences and goes in
     * the query string, so callers never pass the uid themselves.
     */
    public static void uploadAvatar(BaseActivity context, PostParams body, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        // A new SpUtil is built on each call, so the uid used is whatever is stored at the moment
        // of the call, not a copy taken earlier.
        SpUtil spUtil = new SpUtil(context, "teacher_client_sp");
        // The stored value is concatenated as-is after "uid="; this method does no encoding of it.
        PostRequest request = new PostRequest(context, body,
                ServerIp + "upload_teacher_portrait.do?uid=" + spUtil.getStringValue("teacher_client_uid"), listener);
        queue.add(request);
    }

    //提现
    public static void aliPaytakeMoney(BaseActivity context, PostParams body, RespListener respListener) {
        // Sends the withdrawal parameters as a GET query to WithdrawalOperations_api.do; the reply
        // goes to a RespListener, not an array listener.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetRequest request = new GetRequest(context, ServerIp + "WithdrawalOperations_api.do?" + body.bindUrl(), respListener);
        queue.add(request);
    }

    //我的银行卡
    public static void MyAccountId(BaseActivity context, RespJSONArrayListener listener) {
        // Takes no PostParams: the only parameter is read from preferences inside the call.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        // Reads the key teacher_id, not teacher_client_uid as the other preference-based calls
        // here do, and sends it as the StudentId parameter; the reply is handed to a JSON-array
        // listener.
        GetJSONArrayRequest request = new GetJSONArrayRequest(context, ServerIp + "myAccountId.do?StudentId=" + new SpUtil(context, "teacher_client_sp").getStringValue("teacher_id"), listener);
        queue.add(request);
    }

    //更新银行卡
    public static void updateAccountApi(BaseActivity context, PostParams body, RespListener listener) {
        // Sends the account fields as a GET query to update_Account_api.do; the answer arrives
        // through a RespListener.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetRequest request = new GetRequest(context, ServerIp + "update_Account_api.do?" + body.bindUrl(), listener);
        queue.add(request);
    }

    //我的钱包
    public static void MyMoneyStudent(BaseActivity context, PostParams postParams, RespJSONArrayListener listener) {
        // Wallet data from Money_Student_api.do is requested as a GetJSONArrayRequest, so listener
        // receives it as a JSON array.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetJSONArrayRequest request = new GetJSONArrayRequest(context, ServerIp + "Money_Student_api.do?" + postParams.bindUrl(), listener);
        queue.add(request);

    }

    //线下中心
    public static void teachingCenterList(BaseActivity context, PostParams postParams, RespJSONArrayListener listener) {
        // Same endpoint and arguments as queryTeachingCenterList further down; a change to this
        // endpoint has to be made in both methods.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetJSONArrayRequest request = new GetJSONArrayRequest(context, ServerIp + "teachingCenterList.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    //我的订单
    public static void getMyTotalMoney(BaseActivity context, PostParams postParams, RespJSONArrayListener listener) {
        // Returns nothing despite the getter name; the data from myOrder_Money_api.do arrives
        // later as a JSON array in listener.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetJSONArrayRequest request = new GetJSONArrayRequest(context, ServerIp + "myOrder_Money_api.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    //身份证认证
    public static void authIdCard(BaseActivity context, PostParams body, RespListener listener) {
        // POSTs the body to upload_teacher_authentication.do with no query string; authIDCard uses
        // the same endpoint but also appends query parameters.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        PostRequest request = new PostRequest(context, body,
                ServerIp + "upload_teacher_authentication.do", listener);
        queue.add(request);
    }


    //其他认证
    public static void authOther(BaseActivity context, PostParams body, RespListener listener, String Url) {
        // Url is used verbatim and ServerIp is not added, so the caller must pass a full address.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        PostRequest request = new PostRequest(context, body,
                Url, listener);
        queue.add(request);
    }

    //老师授课科目列表
    public static void queryTeachList(BaseActivity context, RespListener listener) {
        // Fetches the subject list for the uid stored in preferences; the reply goes to a
        // RespListener rather than an array callback.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        SpUtil spUtil = new SpUtil(context, "teacher_client_sp");
        GetRequest request = new GetRequest(context,
                ServerIp + "list_teaching_subject.do?uid=" + spUtil.getStringValue("teacher_client_uid"), listener);
        queue.add(request);
    }

    //老师授课年级列表
    public static void queryGradeList(BaseActivity context, RespListener listener) {
        // This overload and the list_grade_api.do version share a name, and Java picks between
        // them by listener type: a RespListener lands here, with the stored uid, and a
        // RespJSONArrayListener lands on the other. Passing a bare null as listener matches both
        // and does not compile.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        SpUtil spUtil = new SpUtil(context, "teacher_client_sp");
        GetRequest request = new GetRequest(context,
                ServerIp + "list_teaching_grade.do?uid=" + spUtil.getStringValue("teacher_client_uid"), listener);
        queue.add(request);
    }

    //老师地址列表
    public static void queryLocalList(BaseActivity context, RespJSONArrayListener listener) {
        // Location list for the stored uid, delivered as a JSON array.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        SpUtil spUtil = new SpUtil(context, "teacher_client_sp");
        GetJSONArrayRequest request = new GetJSONArrayRequest(context,
                ServerIp + "list_teaching_location.do?uid=" + spUtil.getStringValue("teacher_client_uid"), listener);
        queue.add(request);
    }

    //老师教学地址查询省市区
    public static void queryAreaList(BaseActivity context, String url, RespJSONArrayListener listener) {
        // As with authOther, the caller builds the full address, including any query, before this
        // call; nothing is added to url here.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetJSONArrayRequest request = new GetJSONArrayRequest(context, url, listener);
        queue.add(request);
    }

    //老师教学地址新增
    public static void addTeachAddress(BaseActivity context, PostParams body, RespListener listener) {
        // Adds a teaching address through a GET to insert_teaching_location.do, with the address
        // fields in the query string.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetRequest request = new GetRequest(context,
                ServerIp + "insert_teaching_location.do?" + body.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Deletes through a GET; which location is removed depends only on the parameters in
     * postParams.
     */
    public static void delete_teaching_location(BaseActivity baseActivity, PostParams postParams, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        GetRequest request = new GetRequest(baseActivity,
                ServerIp + "delete_teaching_location.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    //老师教学经验列表
    public static void queryExpList(BaseActivity context, PostParams body, RespJSONArrayListener listener) {
        // The PostParams named body is not sent as a body here; bindUrl() turns it into the query
        // for list_experience.do.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetJSONArrayRequest request = new GetJSONArrayRequest(context,
                ServerIp + "list_experience.do?" + body.bindUrl(), listener);
        queue.add(request);
    }

    //老师教学经验新增
    public static void addTeachExp(BaseActivity context, PostParams body, RespListener listener) {
        // Adds an experience entry through a GET query to insert_experience.do.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetRequest request = new GetRequest(context,
                ServerIp + "insert_experience.do?" + body.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Updates the position through a GET query to update_teacher_position.do; the reply is a
     * single RespListener callback.
     */
    public static void update_teacher_position(BaseActivity context, PostParams body, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetRequest request = new GetRequest(context,
                ServerIp + "update_teacher_position.do?" + body.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Needs no parameters or stored uid: list_grade_api.do is called with no query string.
     */
    public static void queryGradeList(BaseActivity context, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetJSONArrayRequest request = new GetJSONArrayRequest(context,
                ServerIp + "list_grade_api.do", listener);
        queue.add(request);
    }

    /**
     * Same parameterless pattern, for the subject list at list_subject_api.do.
     */
    public static void querySubjectList(BaseActivity context, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetJSONArrayRequest request = new GetJSONArrayRequest(context,
                ServerIp + "list_subject_api.do", listener);
        queue.add(request);
    }

    /**
     * Same parameterless pattern, for list_version_api.do.
     */
    public static void queryVersionList(BaseActivity context, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetJSONArrayRequest request = new GetJSONArrayRequest(context,
                ServerIp + "list_version_api.do", listener);
        queue.add(request);
    }

    /**
     * Unlike queryGradeList(RespListener), no stored uid is appended, so only what body holds
     * reaches insert_teaching_grade.do.
     */
    public static void addGrade(BaseActivity context, PostParams body, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetRequest request = new GetRequest(context,
                ServerIp + "insert_teaching_grade.do?" + body.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Same as addGrade, for insert_teaching_subject.do; only the fields in body are sent.
     */
    public static void addSubject(BaseActivity context, PostParams body, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetRequest request = new GetRequest(context,
                ServerIp + "insert_teaching_subject.do?" + body.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Takes two PostParams. body becomes the POST body and postParams the query string, e.g. a
     * postParams binding to "uid=5" gives insert_course_type_1.do?uid=5, with the body fields
     * posted separately.
     */
    public static void addSingleCourse(BaseActivity context, PostParams body, PostParams postParams, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        PostRequest request = new PostRequest(context, body,
                ServerIp + "insert_course_type_1.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Same body/query split as addSingleCourse, sent to insert_course_type_2.do.
     */
    public static void addMoreCourse(BaseActivity context, PostParams body, PostParams postParams, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        PostRequest request = new PostRequest(context, body,
                ServerIp + "insert_course_type_2.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Course list from list_course.do, filtered only by the query built from postParams.
     */
    public static void queryCourseList(BaseActivity baseActivity, PostParams postParams, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        GetJSONArrayRequest request = new GetJSONArrayRequest(baseActivity,
                ServerIp + "list_course.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Comments from list_teacher_comment.do, delivered as a JSON array.
     */
    public static void queryCommentList(BaseActivity baseActivity, PostParams postParams, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        GetJSONArrayRequest request = new GetJSONArrayRequest(baseActivity,
                ServerIp + "list_teacher_comment.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Orders from list_order_by_teacher.do, delivered as a JSON array.
     */
    public static void queryOrderList(BaseActivity baseActivity, PostParams postParams, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        GetJSONArrayRequest request = new GetJSONArrayRequest(baseActivity,
                ServerIp + "list_order_by_teacher.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    //老师查询教材信息
    public static void queryBookList(BaseActivity context, PostParams body, RespJSONArrayListener listener) {
        // Book list from list_book_api.do; body supplies the query, not a request body.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetJSONArrayRequest request = new GetJSONArrayRequest(context,
                ServerIp + "list_book_api.do?" + body.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Issues a GET to a caller-built url; like authOther and queryAreaList, ServerIp is not added.
     */
    public static void addTime(BaseActivity baseActivity, String url, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        GetRequest request = new GetRequest(baseActivity,
                url, listener);
        queue.add(request);
    }

    //查询老师接单状态
    public static void queryTableState(BaseActivity context, PostParams postParams, RespJSONArrayListener listener) {
        // Reads the table state as a JSON array from list_teacher_table.do.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetJSONArrayRequest request = new GetJSONArrayRequest(context,
                ServerIp + "list_teacher_table.do?" + postParams.bindUrl(), listener);
        queue.add(request);

    }

    /**
     * Writes the table state through a GET to update_teacher_table.do; the answer is a single
     * RespListener callback.
     */
    public static void updateTableState(BaseActivity context, PostParams postParams, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetRequest request = new GetRequest(context,
                ServerIp + "update_teacher_table.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Adds a plan through a GET query to insert_teacher_plan.do.
     */
    public static void addCoursePlan(BaseActivity baseActivity, PostParams postParams, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        GetRequest request = new GetRequest(baseActivity,
                ServerIp + "insert_teacher_plan.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Chapter list from list_chapter_api.do, filtered by the postParams query.
     */
    public static void queryChapterList(BaseActivity baseActivity, PostParams postParams, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        GetJSONArrayRequest request = new GetJSONArrayRequest(baseActivity,
                ServerIp + "list_chapter_api.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Outline list from list_outline_api.do, filtered by the postParams query.
     */
    public static void queryOutlineList(BaseActivity baseActivity, PostParams postParams, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        GetJSONArrayRequest request = new GetJSONArrayRequest(baseActivity,
                ServerIp + "list_outline_api.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Lesson list from list_lesson.do as a JSON array.
     */
    public static void queryLessons(BaseActivity context, PostParams postParams, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetJSONArrayRequest request = new GetJSONArrayRequest(context,
                ServerIp + "list_lesson.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Messages from query_message.do as a JSON array.
     */
    public static void queryMsg(BaseActivity context, PostParams postParams, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetJSONArrayRequest request = new GetJSONArrayRequest(context, ServerIp + "query_message.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * The message itself travels in the URL query of a GET to insert_message.do, not in a body.
     */
    public static void sendMsg(BaseActivity context, PostParams postParams, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetRequest request = new GetRequest(context, ServerIp + "insert_message.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Deletes through a GET; which course is removed depends only on postParams.
     */
    public static void deleteCourse(BaseActivity baseActivity, PostParams postParams, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        GetRequest request = new GetRequest(baseActivity,
                ServerIp + "delete_course.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Plan list from list_teacher_plan.do as a JSON array.
     */
    public static void queryCoursePlan(BaseActivity baseActivity, PostParams postParams, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        GetJSONArrayRequest request = new GetJSONArrayRequest(baseActivity,
                ServerIp + "list_teacher_plan.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Java names are case-sensitive, so authIdCard and authIDCard are separate methods. This one
     * POSTs body and also appends postParams as a query to the same endpoint.
     */
    public static void authIDCard(BaseActivity baseActivity, PostParams body, PostParams postParams, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        PostRequest request = new PostRequest(baseActivity, body,
                ServerIp + "upload_teacher_authentication.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Authentication records from list_authentication.do as a JSON array.
     */
    public static void list_authentication(BaseActivity baseActivity, PostParams postParams, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        GetJSONArrayRequest request = new GetJSONArrayRequest(baseActivity,
                ServerIp + "list_authentication.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Exercise list for a lesson from list_lesson_exercise.do.
     */
    public static void queryLessonExercise(BaseActivity baseActivity, PostParams postParams, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        GetJSONArrayRequest request = new GetJSONArrayRequest(baseActivity,
                ServerIp + "list_lesson_exercise.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Point list for a lesson from list_lesson_point.do.
     */
    public static void queryLessonPoint(BaseActivity baseActivity, PostParams postParams, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        GetJSONArrayRequest request = new GetJSONArrayRequest(baseActivity,
                ServerIp + "list_lesson_point.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Comment list for a lesson from list_lesson_comment.do.
     */
    public static void queryLessonComment(BaseActivity baseActivity, PostParams postParams, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        GetJSONArrayRequest request = new GetJSONArrayRequest(baseActivity,
                ServerIp + "list_lesson_comment.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Plan list for a lesson from list_lesson_plan.do.
     */
    public static void queryLessonPlan(BaseActivity baseActivity, PostParams postParams, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        GetJSONArrayRequest request = new GetJSONArrayRequest(baseActivity,
                ServerIp + "list_lesson_plan.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Student list from list_student_by_teacher.do as a JSON array.
     */
    public static void MyStudent(BaseActivity context, PostParams postParams, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetJSONArrayRequest request = new GetJSONArrayRequest(context, ServerIp + "list_student_by_teacher.do?" + postParams.bindUrl(), listener);
        queue.add(request);

    }

    //选择我的学生
    public static void ChooseMyStudent(BaseActivity context, PostParams postParams, RespJSONArrayListener listener) {
        // Identical request to MyStudent: same endpoint, argument and listener type.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetJSONArrayRequest request = new GetJSONArrayRequest(context, ServerIp + "list_student_by_teacher.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    //学生作业详情
    public static void StudentHomeWorkDetail(BaseActivity context, PostParams postParams, RespListener listener) {
        // Unlike the homework list calls, this detail call expects a single response and uses a
        // RespListener.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetRequest request = new GetRequest(context, ServerIp + "list_averg_by_student.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    //学生作业列表
    public static void StudenHomeWorks(BaseActivity context, PostParams postParams, RespJSONArrayListener listener) {
        // Same endpoint and arguments as queryStudentHomeWorks; a change to one likely needs the
        // other.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetJSONArrayRequest request = new GetJSONArrayRequest(context, ServerIp + "list_task_by_student.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Duplicate of teachingCenterList: same endpoint and parameters.
     */
    public static void queryTeachingCenterList(BaseActivity context, PostParams postParams, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetJSONArrayRequest request = new GetJSONArrayRequest(context, ServerIp + "teachingCenterList.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Homework list from list_task_by_student.do, identical to StudenHomeWorks.
     */
    public static void queryStudentHomeWorks(BaseActivity baseActivity, PostParams postParams, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        GetJSONArrayRequest request = new GetJSONArrayRequest(baseActivity,
                ServerIp + "list_task_by_student.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Seat details from getSeatDetailListByCenterIdDate.do, filtered by the postParams query.
     */
    public static void querySeatList(BaseActivity baseActivity, PostParams postParams, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        GetJSONArrayRequest request = new GetJSONArrayRequest(baseActivity,
                ServerIp + "getSeatDetailListByCenterIdDate.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * The only call that passes the extra boolean argument to PostRequest; what it changes is
     * defined in PostRequest, not here.
     */
    public static void insertSeatList(BaseActivity context, PostParams body, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        PostRequest request = new PostRequest(context, body,
                ServerIp + "inserSeattPredetermine.do", listener, true);
        queue.add(request);
    }

    /**
     * Sends the stored teacher_client_uid value under the parameter name teacherId, with no
     * caller-supplied parameters.
     */
    public static void list_student_by_teacheridVo(BaseActivity context, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        SpUtil spUtil = new SpUtil(context, "teacher_client_sp");
        GetJSONArrayRequest request = new GetJSONArrayRequest(context,
                ServerIp + "list_student_by_teacherid.do?teacherId=" + spUtil.getStringValue("teacher_client_uid"), listener);
        queue.add(request);
        // Volley's RequestQueue.start() stops any running dispatchers and starts new ones;
        // requests already queued, including the one just added, stay queued for the new
        // dispatchers. Most methods here skip this call and rely on the queue already running.
        queue.start();
    }


    //查询优学院课程
    public static void queryCourseYouXueYuan(BaseActivity context, PostParams body, RespJSONArrayListener listener) {
        // Course list from list_collegeCourse.do, with body turned into the query.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetJSONArrayRequest request = new GetJSONArrayRequest(context,
                ServerIp + "list_collegeCourse.do?" + body.bindUrl(), listener);
        queue.add(request);
    }

    //查询在线测试
    public static void queryZaiXianTest(BaseActivity context, PostParams body, RespJSONArrayListener listener) {
        // Test list from getTeacherTestlist.do, with body turned into the query.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetJSONArrayRequest request = new GetJSONArrayRequest(context,
                ServerIp + "getTeacherTestlist.do?" + body.bindUrl(), listener);
        queue.add(request);
    }

    //查询成绩top榜
    public static void queryTopChengJi(BaseActivity context, RespJSONArrayListener listener) {
        // Takes no parameters; getTeacherTestScore.do is called with no query string.
        RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
        GetJSONArrayRequest request = new GetJSONArrayRequest(context,
                ServerIp + "getTeacherTestScore.do", listener);
        queue.add(request);
        // Same restart of the queue as in list_student_by_teacheridVo.
        queue.start();

    }

    /**
     * Creates a record through a GET to insertTeacherTestGuanxi.do; submitShiJuan later sends
     * updates to updateTeacherTestGuanxi.do.
     */
    public static void StartHomeWork(BaseActivity baseActivity, PostParams postParams, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        GetRequest request = new GetRequest(baseActivity,
                ServerIp + "insertTeacherTestGuanxi.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Item list from getTeacherShitiListByGuanxiId.do as a JSON array.
     */
    public static void queryShiTiXinXi(BaseActivity baseActivity, PostParams postParams, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        GetJSONArrayRequest request = new GetJSONArrayRequest(baseActivity,
                ServerIp + "getTeacherShitiListByGuanxiId.do?" + postParams.bindUrl(), listener);
        queue.add(request);
        // Restarts the queue after adding, as in list_student_by_teacheridVo.
        queue.start();
    }

    /**
     * Single item from getTeacherShitiById.do, still delivered to a JSON-array listener.
     */
    public static void queryShiTiDetail(BaseActivity baseActivity, PostParams postParams, RespJSONArrayListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        GetJSONArrayRequest request = new GetJSONArrayRequest(baseActivity,
                ServerIp + "getTeacherShitiById.do?" + postParams.bindUrl(), listener);
        queue.add(request);
        // Restarts the queue after adding, as in list_student_by_teacheridVo.
        queue.start();
    }

    /**
     * GET to insertTeacherShitiGuanxi.do with everything in the query; daTiOther posts to the same
     * endpoint with a body.
     */
    public static void daTi(BaseActivity baseActivity, PostParams postParams, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        GetRequest request = new GetRequest(baseActivity,
                ServerIp + "insertTeacherShitiGuanxi.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * Sends the update as a GET query to updateTeacherTestGuanxi.do.
     */
    public static void submitShiJuan(BaseActivity baseActivity, PostParams postParams, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        GetRequest request = new GetRequest(baseActivity,
                ServerIp + "updateTeacherTestGuanxi.do?" + postParams.bindUrl(), listener);
        queue.add(request);
    }

    /**
     * The argument order is the reverse of addSingleCourse: here the second argument, getParams,
     * goes in the URL, and the third, postParams, becomes the POST body. Swapping them sends each
     * set of fields on the wrong channel.
     */
    public static void daTiOther(BaseActivity baseActivity, PostParams getParams, PostParams postParams, RespListener listener) {
        RequestQueue queue = SingleRequestQueue.getRequestQueue(baseActivity);
        PostRequest request = new PostRequest(baseActivity,postParams,
                ServerIp + "insertTeacherShitiGuanxi.do?" + getParams.bindUrl(), listener);
        queue.add(request);
    }
}
