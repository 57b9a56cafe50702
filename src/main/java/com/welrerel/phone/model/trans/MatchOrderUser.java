package com.welrerel.phone.model.trans;

/**
 * 用户信息
 */
public class MatchOrderUser {
    /**
     * Plain data holder with public fields; per the field notes, optional profile values arrive as
     * empty strings when the user has not filled them.
     */
    public String address;//地址
    public String mobile;//电话
    public String pic_name;//用户上传图片名
    public String company;//公司
    public String user_name;//用户姓名
    public int sex;//	性别编号
    public String sex_name;//	性别名称（若未填写，则留空）
    public String birth_day;//	出生日期（若未填写，则留空）
    public String id_type_name;//	证件类型名称（若未填写，则留空）
    /**
     * The same codes 0 to 3, passed as strings, choose the check in IdCodeTool.isAppCodeTye.
     */
    public int id_type;//	证件类型编号，0：身份证 1：护照 2：港澳通行证 3：台湾通行证
    public String id_code;//	证件号码（若未填写，则留空）
    public String weight;//	字符串型 体重（若未填写，则留空）
    public String height;//	字符串型 身高（若未填写，则留空）
    public String blood_type;//	字符串型 血型（若未填写，则留空）
    public String clothes_size;//	服装尺寸（若未填写，则留空）
    public String emerg_contact_name;//	紧急联系人（若未填写，则留空）
    public String emerg_contact_phone;//	紧急联系人电话（若未填写，则留空）
    public String medical_history;//	病史（若未填写，则留空）
    public String profession;//	专业（若未填写，则留空）
    public String rel_experience;//	相关经验（若未填写，则留空）
    public String remark;//	备注（若未填写，则留空）
    public String price;//价格
    public int user_id;//	编号
    public int is_comment_user;
    public String note_content;//备注
    public String upload_path;//      文件上传路径
    public String fix_upload_path;//	修改资料后 文件上传路径
}
