/*
 * Answers the backend's JSON calls by name: ROUTES, filled once in the static block, maps each
 * call name to a handler. A handler reads the request's fields (r.get, r.opt, r.num), uploaded
 * files (r.files) or JSON body (r.json) and returns a JsonObject or JsonArray. Handlers share
 * Store's tables: they read rows with find and where, change rows in place, and add rows whose ids
 * come from nextId, so one call's writes show in the next. Writes answer with rst's rst/msg pair
 * and lists go through page. taskPage builds the one HTML answer, and booked with time decides
 * which seats a booking holds.
 */
package com.dorvelio.stubserver;

// Part of the stand-in for the app's backend: one handler per <name>.do the app's screens call,
// working on the in-memory tables of Store. Keys are the field names the app's VOs read.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.dorvelio.stubserver.Store.find;
import static com.dorvelio.stubserver.Store.nextId;
import static com.dorvelio.stubserver.Store.page;
import static com.dorvelio.stubserver.Store.s;
import static com.dorvelio.stubserver.Store.t;
import static com.dorvelio.stubserver.Store.where;

final class Api {

    /**
     * A handler takes the parsed request and returns the JSON body to send back, and it may change
     * Store's tables as it goes.
     */
    interface H {
        JsonElement on(StubServer.Req r);
    }

    /**
     * Filled only by the static block below; insert_course_type_1 and insert_course_type_2 share
     * one handler.
     */
    static final Map<String, H> ROUTES = new HashMap<>();

    static {
        // ---- account and profile
        ROUTES.put("teacher_login", r -> {
            JsonObject u = find("users", "userName", r.get("userName"));
            // The stored passwd is compared as plain text, and an unknown user gets the same
            // message as a wrong password; on success the answer carries the row's uid and
            // teacher_id.
            if (u == null || !s(u, "passwd").equals(r.get("passwd"))) {
                return rst(false, "手机号或密码错误");
            }
            JsonObject o = rst(true, "登录成功");
            o.addProperty("uid", s(u, "uid"));
            o.addProperty("teacher_id", s(u, "teacher_id"));
            return o;
        });
        ROUTES.put("api_register", r -> {
            // An empty userName is refused with the same message as one that is already taken.
            if (r.get("userName").isEmpty() || find("users", "userName", r.get("userName")) != null) {
                return rst(false, "该手机号已注册");
            }
            // The row keeps only those of the three fields that were sent. uid and teacher_id are
            // each drawn by nextId on their own column, and telphone starts as the login name.
            JsonObject u = row(r, "userName", "passwd", "userType");
            u.addProperty("uid", nextId("users", "uid"));
            u.addProperty("teacher_id", nextId("users", "teacher_id"));
            u.addProperty("telphone", r.get("userName"));
            u.addProperty("name", "");
            t("users").add(u);
            JsonObject o = rst(true, "注册成功");
            o.addProperty("uid", s(u, "uid"));
            return o;
        });
        ROUTES.put("api_get_user", r -> {
            JsonObject u = find("users", "userName", r.get("userName"));
            if (u == null) {
                return rst(false, "用户不存在");
            }
            // This overwrites the stored passwd of the user found by userName with the one sent,
            // and returns the "modified" message.
            u.addProperty("passwd", r.get("passwd"));
            return rst(true, "修改成功");
        });
        ROUTES.put("get_teacher", r -> {
            JsonObject o = new JsonObject();
            JsonObject u = find("users", "uid", r.get("uid"));
            if (u != null) {
                // The handler works on a deep copy, so the derived totals and the removed passwd
                // never touch the stored row.
                JsonObject teacher = u.deepCopy();
                teacher.remove("passwd");
                double income = 0;
                int buys = 0;
                // Orders are matched on teacher_id, not uid. Every state but 7 counts as a
                // purchase, and only states 2 to 5 add sum_cost to income; orders in states 1, 3
                // and 7 costing 100, 50 and 30 give sum_buy_num 2 and sum_income 50.00.
                for (JsonObject x : where("orders", "user_id", s(u, "teacher_id"))) {
                    int state = num(s(x, "state_id"));
                    buys += state == 7 ? 0 : 1;
                    income += state >= 2 && state <= 5 ? dbl(x, "sum_cost") : 0;
                }
                // Comments, unlike orders, are matched on uid; sum_score is their mean to one
                // decimal (scores 4 and 5 give 4.5) and "0" when there are none.
                List<JsonObject> comments = where("comments", "uid", s(u, "uid"));
                double score = 0;
                for (JsonObject c : comments) {
                    score += dbl(c, "score");
                }
                teacher.addProperty("sum_income", money(income));
                teacher.addProperty("sum_buy_num", String.valueOf(buys));
                // Students are the users whose teacherId equals this teacher's uid.
                teacher.addProperty("sum_student_num", String.valueOf(where("users", "teacherId", s(u, "uid")).size()));
                teacher.addProperty("sum_beva_num", String.valueOf(comments.size()));
                teacher.addProperty("sum_score", comments.isEmpty() ? "0" : String.format("%.1f", score / comments.size()));
                o.add("teacher", teacher);
            }
            // An unknown uid gives an object with no teacher member rather than an rst failure.
            return o;
        });
        ROUTES.put("update_teacher", r -> {
            JsonObject u = find("users", "uid", r.get("uid"));
            if (u == null) {
                return rst(false, "用户不存在");
            }
            // Only the listed fields that were sent are copied, so a field left out of the request
            // keeps its old value.
            copy(r, u, "name", "telphone", "education", "academy", "year_of_teaching", "major", "introduction",
                    "qq_number", "email", "gradeID", "areaID");
            return rst(true, "保存成功");
        });
        ROUTES.put("upload_teacher_portrait", r -> {
            JsonObject u = find("users", "uid", r.get("uid"));
            // The portrait comes as the uploaded file part named portrait; the row keeps whatever
            // Store.upload returns for it as portrait_url, not the bytes.
            byte[] pic = r.files.get("portrait");
            if (u == null || pic == null) {
                return rst(false, "上传失败");
            }
            u.addProperty("portrait_url", Store.upload("portrait", pic));
            return rst(true, "上传成功");
        });
        ROUTES.put("update_teacher_position", r -> {
            JsonObject u = find("users", "uid", r.get("uid"));
            if (u == null) {
                return rst(false, "用户不存在");
            }
            // lng and lat are stored as the strings sent; either one may be left out.
            copy(r, u, "lng", "lat");
            return rst(true, "");
        });

        // ---- areas, study centres, addresses
        ROUTES.put("list_province_api", r -> arr(where("provinces", "countryId", r.get("countryId"))));
        ROUTES.put("list_city_api", r -> arr(where("cities", "provinceId", r.get("provinceId"))));
        ROUTES.put("teachingCenterList", r -> {
            List<JsonObject> out = new ArrayList<>();
            long now = System.currentTimeMillis();
            // seatNum counts the centre's active seats. usableSeat takes away those held by
            // bookings that overlap this moment (from and to both now), so with a booking from
            // 9:00 to 11:00 and now at 10:00 that booking's seats are not usable, while a booking
            // later today leaves them usable.
            for (JsonObject c : where("centers", "provinceId", r.opt("provinceId"), "cityId", r.opt("cityId"))) {
                JsonObject o = c.deepCopy();
                int active = where("seats", "centerId", s(c, "centerId"), "seatIsActive", "1").size();
                o.addProperty("seatNum", String.valueOf(active));
                o.addProperty("usableSeat", String.valueOf(active - booked(s(c, "centerId"), now, now).size()));
                out.add(o);
            }
            // Without page_index every centre is returned. page_index counts from 1, so page_index
            // 2 with page_size 10 starts at row 10, and a missing page_size makes the size 0.
            int size = r.num("page_size", 0);
            return r.opt("page_index") == null ? arr(out) : page(out, (r.num("page_index", 1) - 1) * size, size);
        });
        ROUTES.put("list_teaching_location", r -> arr(where("locations", "uid", r.get("uid"))));
        ROUTES.put("insert_teaching_location", r -> {
            JsonObject o = row(r, "uid", "province", "city", "address");
            o.addProperty("id", nextId("locations", "id"));
            t("locations").add(o);
            return rst(true, "添加成功");
        });
        ROUTES.put("delete_teaching_location", r -> {
            // A location is deleted only when both uid and id match, so an id under another uid is
            // left alone; removeAll reports whether anything went.
            boolean done = t("locations").removeAll(where("locations", "uid", r.get("uid"), "id", r.get("id")));
            return rst(done, done ? "删除成功" : "地址不存在");
        });

        // ---- experience, dictionaries
        ROUTES.put("list_experience", r -> page(where("experiences", "uid", r.get("uid")), 0, r.num("page_size", 0)));
        ROUTES.put("insert_experience", r -> {
            JsonObject o = row(r, "uid", "start_date", "end_date", "exp_desc");
            o.addProperty("id", nextId("experiences", "id"));
            t("experiences").add(o);
            return rst(true, "添加成功");
        });
        ROUTES.put("list_grade_api", r -> arr(t("grades")));
        ROUTES.put("list_subject_api", r -> arr(t("subjects")));
        ROUTES.put("list_version_api", r -> arr(t("versions")));

        // ---- courses and timetable
        ROUTES.put("list_course", r -> arr(where("courses", "user_id", r.get("user_id"), "course_type_id", r.opt("course_type_id"))));
        ROUTES.put("delete_course", r -> {
            // id may list several course ids separated by commas: "3,7" removes courses 3 and 7,
            // and the call succeeds if any of them was found.
            List<String> ids = Arrays.asList(r.get("id").split(","));
            boolean done = t("courses").removeIf(c -> ids.contains(s(c, "id")));
            return rst(done, done ? "删除成功" : "课程不存在");
        });
        // Every sent field is copied into the row first, and then id, course_state and the display
        // names are set over it, so a sent id or course_state is replaced. course_type_id 1 is
        // named 一对一 and any other value 班组.
        H addCourse = r -> {
            JsonObject c = new JsonObject();
            r.p.forEach(c::addProperty);
            c.addProperty("id", nextId("courses", "id"));
            c.addProperty("course_state", "1");
            c.addProperty("mode_name", "1".equals(r.get("course_type_id")) ? "一对一" : "班组");
            // Each display name is looked up in its dictionary table by the id sent; area_id is
            // looked up among the provinces.
            c.addProperty("grade_name", s(find("grades", "gradeID", r.get("grade_id")), "gradeName"));
            c.addProperty("subject_name", s(find("subjects", "subjectID", r.get("subject_id")), "subjectName"));
            c.addProperty("version_name", s(find("versions", "versionID", r.get("version_id")), "versionName"));
            c.addProperty("area_name", s(find("provinces", "id", r.get("area_id")), "text"));
            // The course picture is optional, and pic_path is set only when one is uploaded.
            if (r.files.get("coursePic") != null) {
                c.addProperty("pic_path", Store.upload("course", r.files.get("coursePic")));
            }
            t("courses").add(c);
            JsonObject o = rst(true, "添加成功");
            o.addProperty("course_id", s(c, "id"));
            return o;
        };
        ROUTES.put("insert_course_type_1", addCourse);
        ROUTES.put("insert_course_type_2", addCourse);
        ROUTES.put("insert_teacher_table", r -> {
            // courseTableStateBeanList[i].field=value, one timetable cell per index i
            Map<Integer, JsonObject> cells = new TreeMap<>();
            // A key like courseTableStateBeanList[2].week_day goes into cell 2. The TreeMap keeps
            // the cells in index order, so ids are handed out in that order whatever order the
            // fields arrived in, and any key outside the pattern is ignored.
            Pattern p = Pattern.compile("courseTableStateBeanList\\[(\\d+)\\]\\.(\\w+)");
            for (Map.Entry<String, String> e : r.p.entrySet()) {
                Matcher m = p.matcher(e.getKey());
                if (m.matches()) {
                    cells.computeIfAbsent(Integer.parseInt(m.group(1)), k -> new JsonObject()).addProperty(m.group(2), e.getValue());
                }
            }
            for (JsonObject cell : cells.values()) {
                cell.addProperty("id", nextId("tables", "id"));
                // Each cell gets the course_name of the course its course_id names.
                cell.addProperty("course_name", s(find("courses", "id", s(cell, "course_id")), "course_name"));
                t("tables").add(cell);
            }
            // When no key matched, nothing is saved and the call fails.
            return rst(!cells.isEmpty(), cells.isEmpty() ? "没有时间" : "保存成功");
        });
        ROUTES.put("list_teacher_table", r -> arr(where("tables", "teacher_id", r.get("teacher_id"))));
        ROUTES.put("update_teacher_table", r -> {
            JsonObject cell = find("tables", "id", r.get("id"));
            if (cell == null) {
                return rst(false, "课表不存在");
            }
            // This records a student's request for an existing cell: apply_user_id takes
            // student_id, and the start and end times are optional.
            cell.addProperty("week_day", r.get("week_day"));
            cell.addProperty("start_time", r.opt("start_time"));
            cell.addProperty("end_time", r.opt("end_time"));
            cell.addProperty("apply_user_id", r.get("student_id"));
            return rst(true, "申请成功");
        });

        // ---- orders, lessons, plans, chapters, comments
        ROUTES.put("list_order_by_teacher", r -> {
            // 我的订单 (isTeacherBook=0) counts types from 0 (0 一对一, 1 班组); 教学 (1) from 1.
            String type = r.opt("course_type_id");
            // For example, type 1 (班组) sent from 我的订单 looks up stored type 2, the same type 教学
            // sends as 2.
            if ("0".equals(r.get("isTeacherBook")) && type != null) {
                type = String.valueOf(num(type) + 1);
            }
            // state_id "0" becomes null, the same value r.opt gives for a missing state_id, so
            // where treats the two alike.
            String state = "0".equals(r.get("state_id")) ? null : r.opt("state_id");
            // user_id is used whenever it was sent, even if it is empty; uid is the fallback only
            // when user_id is absent.
            String user = r.p.containsKey("user_id") ? r.get("user_id") : r.get("uid");
            // now_size is a 1-based page number here: now_size 3 with page_size 10 starts at row
            // 20, and 0 or less is treated as page 1.
            int size = r.num("page_size", 10);
            return page(where("orders", "user_id", user, "course_type_id", type, "state_id", state),
                    (Math.max(r.num("now_size", 1), 1) - 1) * size, size);
        });
        ROUTES.put("list_lesson", r -> arr(where("lessons", "order_id", r.get("order_id"))));
        // Plans are looked up by the order whose id is sent as id.
        ROUTES.put("list_teacher_plan", r -> arr(where("plans", "order_id", r.get("id"))));
        ROUTES.put("insert_teacher_plan", r -> {
            JsonObject o = row(r, "order_id", "course_id", "point_info", "difficulty", "target", "description");
            o.addProperty("id", nextId("plans", "id"));
            t("plans").add(o);
            return rst(true, "创建成功");
        });
        ROUTES.put("list_chapter_api", r -> arr(where("chapters", "bookID", r.get("bookID"))));
        ROUTES.put("list_outline_api", r -> arr(where("outlines", "chapterID", r.opt("chapterID"))));
        ROUTES.put("list_lesson_exercise", r -> arr(where("exercises", "lesson_id", r.get("id"))));
        ROUTES.put("list_lesson_point", r -> arr(where("points", "lesson_id", r.get("id"))));
        ROUTES.put("list_teacher_comment", r -> {
            // a later page starts after the comment start_comment_id
            List<JsonObject> rows = where("comments", "uid", r.get("uid"));
            String start = r.opt("start_comment_id");
            // The page starts right after the comment named by start_comment_id, in where's row
            // order, so if that comment is the fifth row the page starts at the sixth. An id that
            // is not among this user's comments makes indexOf return -1, and the page then starts
            // from the first row.
            int from = start == null ? 0 : rows.indexOf(find("comments", "comment_id", start)) + 1;
            return page(rows, from, r.num("page_size", 20));
        });

        // ---- messages: a user's messages are those sent by or to them; newest first
        ROUTES.put("query_message", r -> {
            // A message matches when it has the asked sourse_type and either goes to
            // destination_user_id or comes from sourse_user_id; without sourse_user_id, no message
            // matches by its sender.
            String from = r.opt("sourse_user_id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : where("messages", "sourse_type", r.get("sourse_type"))) {
                if (s(m, "destination_user_id").equals(r.get("destination_user_id")) || s(m, "sourse_user_id").equals(from)) {
                    out.add(m);
                }
            }
            // Newest first by string comparison of send_time, which orders correctly because
            // insert_message writes zero-padded yyyy-MM-dd HH:mm:ss.
            out.sort((a, b) -> s(b, "send_time").compareTo(s(a, "send_time")));
            int size = r.num("page_size", 10);
            return page(out, (Math.max(r.num("now_size", 1), 1) - 1) * size, size);
        });
        ROUTES.put("insert_message", r -> {
            JsonObject m = row(r, "sourse_user_id", "destination_user_id", "message_content", "sourse_type", "destination_type");
            m.addProperty("id", nextId("messages", "id"));
            // The sender's name at the time of sending is copied into the message.
            m.addProperty("name", s(find("users", "uid", r.get("sourse_user_id")), "name"));
            m.addProperty("send_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            t("messages").add(m);
            return rst(true, "发送成功");
        });

        // ---- certification
        ROUTES.put("list_authentication", r -> arr(where("auths", "teacher_id", r.get("teacher_id"))));
        ROUTES.put("upload_teacher_authentication", r -> {
            byte[] pic = r.files.get("pic");
            if (pic == null) {
                return rst(false, "请上传认证图片");
            }
            // There is one record per teacher and type_id: a second upload for the same type
            // updates the first instead of adding another, and every upload sets state back to 1.
            JsonObject a = find("auths", "teacher_id", r.get("teacher_id"), "type_id", r.get("type_id"));
            if (a == null) {
                a = row(r, "teacher_id", "type_id");
                a.addProperty("id", nextId("auths", "id"));
                t("auths").add(a);
            }
            copy(r, a, "name", "identify_id", "passport_id");
            a.addProperty("state", 1);
            a.addProperty("pic_path", Store.upload("auth", pic));
            return rst(true, "提交成功");
        });

        // ---- money: balances from the teacher's orders less what was withdrawn
        ROUTES.put("Money_Student_api", r -> {
            // Available is the income from states 2 to 5 less all withdrawals, and Advisable
            // counts only state 5 and never goes below zero. Orders of 100 in state 3 and 60 in
            // state 5 with 20 withdrawn give Available 140.00 and Advisable 40.00.
            double paid = 0, done = 0, out = 0;
            for (JsonObject x : where("orders", "user_id", r.get("TeacherId"))) {
                int state = num(s(x, "state_id"));
                paid += state >= 2 && state <= 5 ? dbl(x, "sum_cost") : 0;
                done += state == 5 ? dbl(x, "sum_cost") : 0;
            }
            for (JsonObject w : where("withdrawals", "user_id", r.get("TeacherId"))) {
                out += dbl(w, "withdrawMoney");
            }
            JsonObject o = new JsonObject();
            o.addProperty("Available", money(paid - out));
            o.addProperty("Advisable", money(Math.max(done - out, 0)));
            // The totals come wrapped in a one-element array, unlike get_teacher's bare object.
            return one(o);
        });
        ROUTES.put("myOrder_Money_api", r -> {
            double sum = 0;
            for (JsonObject x : where("orders", "user_id", r.get("TeacherId"))) {
                // Every order except those in state 7 adds its sum_cost.
                sum += "7".equals(s(x, "state_id")) ? 0 : dbl(x, "sum_cost");
            }
            JsonObject o = new JsonObject();
            o.addProperty("orderMoney", money(sum));
            return one(o);
        });
        ROUTES.put("myAccountId", r -> arr(where("accounts", "user_id", r.get("StudentId"))));
        ROUTES.put("WithdrawalOperations_api", r -> {
            // The withdrawal is stored with its time in the same zero-padded format that
            // insert_message uses.
            JsonObject w = row(r, "user_id", "withdrawMoney", "user_AccountId");
            w.addProperty("id", nextId("withdrawals", "id"));
            w.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            t("withdrawals").add(w);
            return rst(true, "提现申请已提交");
        });
        ROUTES.put("update_Account_api", r -> {
            // There is one account row per user: user_type 1 writes the account into the Alipay
            // key and any other value into MicroLetter, so a row can hold both.
            JsonObject a = find("accounts", "user_id", r.get("user_id"));
            if (a == null) {
                a = row(r, "user_id");
                t("accounts").add(a);
            }
            a.addProperty("1".equals(r.get("user_type")) ? "Alipay" : "MicroLetter", r.get("user_AccountId"));
            return rst(true, "修改成功");
        });

        // ---- students and homework (state 1 未完成, 0 已完成 with score and right_num)
        ROUTES.put("list_student_by_teacher", r -> page(where("users", "teacherId", r.get("teacherId")),
                r.num("now_size", 0), r.num("page_size", 7)));
        // This returns every student, while list_student_by_teacher takes now_size as a row offset
        // (now_size 14 with page_size 7 starts at row 14).
        ROUTES.put("list_student_by_teacherid", r -> arr(where("users", "teacherId", r.get("teacherId"))));
        ROUTES.put("list_averg_by_student", r -> {
            // totalExercise counts every task, while the score and rate use only finished tasks
            // (state 0). Finished tasks scoring 80 and 85, each with 10 exercises and 9 and 7
            // right, give averScore 82.5 and rightRate 80.0; with none finished, both are 0.
            int total = 0, doneExercises = 0, right = 0, done = 0;
            double score = 0;
            for (JsonObject w : where("tasks", "student_id", r.get("studentId"))) {
                total += num(s(w, "exercise_num"));
                if ("0".equals(s(w, "state"))) {
                    done++;
                    doneExercises += num(s(w, "exercise_num"));
                    right += num(s(w, "right_num"));
                    score += dbl(w, "score");
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("averScore", done == 0 ? 0 : Math.round(score * 10 / done) / 10.0);
            o.addProperty("totalExercise", total);
            o.addProperty("rightRate", doneExercises == 0 ? 0 : Math.round(right * 1000.0 / doneExercises) / 10.0);
            return o;
        });
        ROUTES.put("list_task_by_student", r -> {
            List<JsonObject> out = new ArrayList<>();
            // deadline keeps tasks due on or after the given day; see date for how both values are
            // read.
            LocalDate cutoff = r.opt("deadline") == null ? null : date(r.get("deadline"));
            for (JsonObject w : where("tasks", "student_id", r.get("student_id"), "subject_id", r.opt("subject_id"), "state", r.opt("state"))) {
                if (cutoff == null || !date(s(w, "deadline")).isBefore(cutoff)) {
                    out.add(w);
                }
            }
            // now_size here is a row offset, not a page number.
            return page(out, r.num("now_size", 0), r.num("page_size", 7));
        });

        // ---- seats: a seat is sold ("1") when a booking of it overlaps the asked time
        ROUTES.put("getSeatDetailListByCenterIdDate", r -> {
            // A start or end that does not parse is left open at that end, so an unparsable
            // endDateTime marks as sold every seat booked to end after the start time.
            Set<String> sold = booked(r.get("centerId"), time(r.get("startDateTime"), Long.MIN_VALUE), time(r.get("endDateTime"), Long.MAX_VALUE));
            JsonArray out = new JsonArray();
            for (JsonObject seat : where("seats", "centerId", r.get("centerId"))) {
                JsonObject o = seat.deepCopy();
                o.addProperty("seatState", sold.contains(s(seat, "seatId")) ? "1" : "0");
                out.add(o);
            }
            return out;
        });
        ROUTES.put("inserSeattPredetermine", r -> {
            // This call reads a JSON body rather than form fields: a seatPredetermine object and a
            // predetermineDetailList array of chosen seats.
            JsonObject b = r.json == null ? null : r.json.getAsJsonObject("seatPredetermine");
            JsonArray chosen = r.json == null ? null : r.json.getAsJsonArray("predetermineDetailList");
            if (b == null || chosen == null || chosen.size() == 0) {
                return rst(false, "请选择座位");
            }
            String center = s(b, "centerId");
            JsonArray seats = new JsonArray();
            // course_type 0 books only the chosen seats. Any other type books every active seat of
            // the centre whatever was chosen, though the chosen list must still be non-empty.
            if ("0".equals(s(b, "course_type"))) {
                for (JsonElement e : chosen) {
                    seats.add(s(e.getAsJsonObject(), "seatId"));
                }
            } else {
                // 班组: the room is booked as a whole
                for (JsonObject seat : where("seats", "centerId", center, "seatIsActive", "1")) {
                    seats.add(s(seat, "seatId"));
                }
            }
            // Booking is all or nothing: if any one seat overlaps an existing booking, nothing is
            // stored. Because the overlap test is strict, a booking ending at 10:00 and one
            // starting at 10:00 do not clash.
            Set<String> sold = booked(center, time(s(b, "startDateTime"), Long.MIN_VALUE), time(s(b, "endDateTime"), Long.MAX_VALUE));
            for (JsonElement e : seats) {
                if (sold.contains(e.getAsString())) {
                    return rst(false, "所选座位已被预订");
                }
            }
            // The stored booking is the whole seatPredetermine object plus an id and the seatIds
            // that booked reads later.
            JsonObject o = b.deepCopy();
            o.addProperty("id", nextId("bookings", "id"));
            o.add("seatIds", seats);
            t("bookings").add(o);
            return rst(true, "提交成功");
        });

        // ---- college courses and online tests
        ROUTES.put("list_collegeCourse", r -> {
            int size = r.num("page_size", 7);
            // A course_type or subject_id of "0" is treated like leaving it out. now_page counts
            // from 0, so now_page 1 with page_size 7 starts at row 7.
            return page(where("collegeCourses", "course_type", "0".equals(r.get("course_type")) ? null : r.opt("course_type"),
                    "subject_id", "0".equals(r.get("subject_id")) ? null : r.opt("subject_id")), r.num("now_page", 0) * size, size);
        });
        ROUTES.put("getTeacherTestlist", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject test : t("tests")) {
                JsonObject o = test.deepCopy();
                // status is 1 once any user has a submitted attempt (state 1) at the test, whoever
                // asks, and 0 otherwise.
                o.addProperty("status", find("guanxis", "test_id", s(test, "t_teacher_test_id"), "state", "1") == null ? 0 : 1);
                out.add(o);
            }
            int size = r.num("page_size", 7);
            return page(out, r.num("now_page", 0) * size, size);
        });
        ROUTES.put("insertTeacherTestGuanxi", r -> {
            if (find("tests", "t_teacher_test_id", r.get("test_id")) == null) {
                return rst(false, "试卷不存在");
            }
            // Each call starts a new attempt in state 0, so a user can hold several attempts at
            // one test; the answer returns the new guanxi_id.
            JsonObject g = row(r, "user_id", "test_id");
            g.addProperty("guanxi_id", nextId("guanxis", "guanxi_id"));
            g.addProperty("state", "0");
            t("guanxis").add(g);
            JsonObject o = rst(true, "");
            o.addProperty("guanxi_id", s(g, "guanxi_id"));
            return o;
        });
        ROUTES.put("getTeacherShitiListByGuanxiId", r -> {
            JsonObject g = find("guanxis", "guanxi_id", r.get("guanxi_id"));
            // An unknown guanxi_id gives an empty array.
            return g == null ? new JsonArray() : arr(where("questions", "test_id", s(g, "test_id")));
        });
        ROUTES.put("getTeacherShitiById", r -> arr(where("questions", "t_teacher_shiti_id", r.get("shiti_id"))));
        ROUTES.put("insertTeacherShitiGuanxi", r -> {
            if (find("guanxis", "guanxi_id", r.get("guanxi_id")) == null || find("questions", "t_teacher_shiti_id", r.get("shiti_id")) == null) {
                return rst(false, "试题不存在");
            }
            // There is one answer per attempt and question: answering again overwrites
            // xuanze_daan, and daanPic changes only when a new picture is sent.
            JsonObject a = find("answers", "guanxi_id", r.get("guanxi_id"), "shiti_id", r.get("shiti_id"));
            if (a == null) {
                a = row(r, "guanxi_id", "shiti_id");
                t("answers").add(a);
            }
            copy(r, a, "xuanze_daan");
            if (r.files.get("daanPic") != null) {
                a.addProperty("daanPic", Store.upload("answer", r.files.get("daanPic")));
            }
            return rst(true, "答题成功");
        });
        ROUTES.put("updateTeacherTestGuanxi", r -> {
            JsonObject g = find("guanxis", "guanxi_id", r.get("guanxi_id"));
            if (g == null) {
                return rst(false, "试卷不存在");
            }
            // Marking the attempt submitted is what makes it count in getTeacherTestScore and
            // getTeacherTestlist.
            g.addProperty("state", "1");
            return rst(true, "提交成功");
        });
        ROUTES.put("getTeacherTestScore", r -> {
            // best submitted score per user; a choice answer scores when it equals daan
            Map<String, Integer> best = new HashMap<>();
            // Only submitted attempts count. A user with two submitted attempts scoring 30 and 45
            // is listed once with s_s 45, and a question whose daan is empty adds 0 whatever was
            // answered.
            for (JsonObject g : where("guanxis", "state", "1")) {
                int sum = 0;
                for (JsonObject a : where("answers", "guanxi_id", s(g, "guanxi_id"))) {
                    JsonObject q = find("questions", "t_teacher_shiti_id", s(a, "shiti_id"));
                    sum += !s(q, "daan").isEmpty() && s(q, "daan").equals(s(a, "xuanze_daan")) ? num(s(q, "score")) : 0;
                }
                best.merge(s(g, "user_id"), sum, Math::max);
            }
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, Integer> e : best.entrySet()) {
                JsonObject u = find("users", "uid", e.getKey());
                JsonObject o = new JsonObject();
                // user_id goes out as a number although rows keep it as a string; num turns a
                // non-numeric id into 0.
                o.addProperty("user_id", num(e.getKey()));
                o.addProperty("nick_name", s(u, "nickName"));
                o.addProperty("portrait", s(u, "portrait_url"));
                o.addProperty("s_s", e.getValue());
                out.add(o);
            }
            // Highest s_s comes first; equal scores keep no set order, since they come from a
            // HashMap.
            out.sort((a, b) -> b.get("s_s").getAsInt() - a.get("s_s").getAsInt());
            return arr(out);
        });
    }

    /** The homework page AssignWorkActivity opens: the chosen students and a button back. */
    static String taskPage(StubServer.Req r) {
        // studentIds is a comma-separated list of uids. Ids with no user are skipped, and each
        // entry shows the nickName, or the userName when the nickName is empty, escaped before it
        // enters the page.
        StringBuilder li = new StringBuilder();
        for (String id : r.get("studentIds").split(",")) {
            JsonObject u = find("users", "uid", id);
            if (u != null) {
                li.append("<li>").append(esc(s(u, "nickName").isEmpty() ? s(u, "userName") : s(u, "nickName"))).append("</li>");
            }
        }
        // The page defines no control object itself, so the button's control.finishActivity()
        // works only if the hosting web view supplies one.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>布置作业</title></head><body><h3>布置作业</h3><p>老师："
                + esc(s(find("users", "uid", r.get("teacherId")), "name")) + "</p><p>学员：</p><ul>" + li
                + "</ul><button onclick=\"control.finishActivity()\">完成</button></body></html>";
    }

    private static String esc(String s) {
        // & is replaced first so that the entities added after it are not escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static JsonObject rst(boolean ok, String msg) {
        JsonObject o = new JsonObject();
        // rst is the string "true" or "false", not a JSON boolean.
        o.addProperty("rst", ok ? "true" : "false");
        o.addProperty("msg", msg);
        return o;
    }

    /**
     * This is page from row 0 with size 0, the same call list_experience makes when no page_size
     * is sent.
     */
    private static JsonArray arr(List<JsonObject> rows) {
        return page(rows, 0, 0);
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** A new row holding the given request fields that were sent. */
    private static JsonObject row(StubServer.Req r, String... keys) {
        JsonObject o = new JsonObject();
        copy(r, o, keys);
        return o;
    }

    private static void copy(StubServer.Req r, JsonObject o, String... keys) {
        for (String k : keys) {
            // Keys missing from the request are skipped rather than stored as null or empty.
            if (r.p.containsKey(k)) {
                o.addProperty(k, r.p.get(k));
            }
        }
    }

    private static int num(String s) {
        try {
            // Parsing through double lets "3.0" give 3. The cast drops any fraction toward zero,
            // so 2.9 gives 2, and an unparsable value gives 0.
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double dbl(JsonObject o, String k) {
        try {
            // An unparsable value gives 0, so a malformed sum_cost adds nothing to a total.
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double d) {
        // Two decimals, so 140 becomes "140.00".
        return String.format("%.2f", d);
    }

    private static LocalDate date(String s) {
        // Only the text before the first space is parsed, so a full date-time works, and y-M-d
        // accepts padded or unpadded month and day; an unparsable value throws
        // DateTimeParseException out of the handler.
        return LocalDate.parse(s.trim().split(" ")[0], DateTimeFormatter.ofPattern("y-M-d"));
    }

    /** "yyyy-M-d H:m:s" (padded or not) in ms; def when it does not parse. */
    private static long time(String s, long def) {
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing, and the text is read in the JVM's default time zone.
            return new SimpleDateFormat("y-M-d H:m:s").parse(s.trim()).getTime();
        } catch (ParseException e) {
            return def;
        }
    }

    /** Seat ids of the centre's bookings that overlap the time from..to. */
    private static Set<String> booked(String center, long from, long to) {
        Set<String> out = new HashSet<>();
        for (JsonObject b : where("bookings", "centerId", center)) {
            // Two spans overlap when each starts before the other ends: a booking from 9:00 to
            // 11:00 holds its seats for an asked span from 10:00 to 12:00 but not for 11:00 to
            // 12:00. A booking time that fails to parse leaves that end open.
            if (time(s(b, "startDateTime"), Long.MIN_VALUE) < to && from < time(s(b, "endDateTime"), Long.MAX_VALUE)) {
                for (JsonElement e : b.getAsJsonArray("seatIds")) {
                    out.add(e.getAsString());
                }
            }
        }
        return out;
    }
}
