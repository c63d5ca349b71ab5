package com.pelritec.sdk;

public final class R {
    public static final class anim {
        /** 下拉动画 */
        public static final int drop_down_from_top=0x7f010000;
        /** 上弹-收缩动画 */
        public static final int hide_to_top=0x7f010001;
        /** 更多箭头展开收缩动画 */
        public static final int ly_more_arrow_retate_anim_close=0x7f010002;
        public static final int ly_more_arrow_retate_anim_open=0x7f010003;
        /** 更多文字展开收缩动 */
        public static final int ly_more_text_retate_anim_close=0x7f010004;
        public static final int ly_more_text_retate_anim_open=0x7f010005;
    }
    public static final class array {
        /** 横屏二级支付渠道图标 */
        public static final int ly_pay_switch_cp_land_icons=0x7f020000;
        /** 支付渠道列表 */
        public static final int ly_pay_switch_cp_list=0x7f020001;
        /** 竖屏二级支付渠道图标 */
        public static final int ly_pay_switch_cp_port_icons=0x7f020002;
    }
    public static final class color {
        //登陆按钮
        public static final int ly_btn_login_selector=0x7f030000;
        /** 文本颜色，用于二级标题下的三级标题 */
        public static final int ly_color_000000=0x7f030001;
        /** 输入框提示陈试颜色 */
        public static final int ly_color_11000000=0x7f030002;
        /** 输入框文本颜色 */
        public static final int ly_color_2c67eb=0x7f030003;
        /** 占位符 */
        public static final int ly_color_4dffffff=0x7f030004;
        /** 禁用登陆按钮颜色 */
        public static final int ly_color_513d3c=0x7f030005;
        //普通登陆按钮
        public static final int ly_color_51ffffff=0x7f030006;
        /** 普通按钮颜色 */
        public static final int ly_color_555555=0x7f030007;
        /** 文字选择器Default */
        public static final int ly_color_5e5e5e=0x7f030008;
        /** 背景颜色 */
        public static final int ly_color_80000000=0x7f030009;
        //文本颜色，用于一级标题
        public static final int ly_color_a3a3a3=0x7f03000a;
        //手机登陆按钮，黑色透明度 70%
        public static final int ly_color_b3000000=0x7f03000b;
        /** 文字选择器 默认 */
        public static final int ly_color_b3ffffff=0x7f03000c;
        /** 充值金额颜色 */
        public static final int ly_color_beff5a00=0x7f03000d;
        //标题栏颜色
        public static final int ly_color_cc000000=0x7f03000e;
        //服务协议内容颜色
        public static final int ly_color_cfcfcf=0x7f03000f;
        //二级文本颜色
        public static final int ly_color_e0e0e0=0x7f030010;
        /** 文本颜色 */
        public static final int ly_color_e5e5e5=0x7f030011;
        /** 基本框渐变 大颜色*/
        public static final int ly_color_e6000000=0x7f030012;
        /** 标题字体颜色 */
        public static final int ly_color_f5f5f5=0x7f030013;
        /** 开关CP二级列表渐变橙色 */
        public static final int ly_color_ff5a00=0x7f030014;
        /** 登陆界面的登陆按钮文字颜色 */
        public static final int ly_color_ffffff=0x7f030015;
        /** 背景 透明色 */
        public static final int ly_color_transparent=0x7f030016;
        //可点击文字颜色
        public static final int ly_common_btn_text_selector=0x7f030017;
        /** 支付界面背景色 */
        public static final int ly_fragment_pay_switch_background=0x7f030018;
        public static final int ly_white_ff5a00_selector=0x7f030019;
    }
    public static final class dimen {
        public static final int ly_common_border_padding=0x7f040000;
        public static final int ly_common_border_padding_land=0x7f040001;
        public static final int ly_common_edittext_clear_size=0x7f040002;
        /** 一级输入框高度 */
        public static final int ly_common_edittext_height=0x7f040003;
        /** 信息填写页输入框宽度 */
        public static final int ly_common_edittext_width=0x7f040004;
        /** 信息填写页输入框高度 */
        public static final int ly_common_info_edittext_height=0x7f040005;
        /** 一级大按钮高度 */
        public static final int ly_common_large_btn_height=0x7f040006;
        /** 二级按钮的高度 */
        public static final int ly_common_small_btn_height=0x7f040007;
        public static final int ly_common_title_height=0x7f040008;
        public static final int ly_fragment_pay_title_size=0x7f040009;
    }
    public static final class drawable {
        //默认按钮
        public static final int ly_3b3b3b_282828_selector=0x7f050000;
        //注册登陆页面背景图
        public static final int ly_agreement_bg=0x7f050001;
        //同意协议多选按钮选中
        public static final int ly_agreement_checkbox_chencked=0x7f050002;
        //同意协议多选按钮
        public static final int ly_agreement_checkbox_selector=0x7f050003;
        //同意协议多选按钮未选中
        public static final int ly_agreement_checkbox_unchencked=0x7f050004;
        //箭头
        public static final int ly_arrow=0x7f050005;
        //返回图标
        public static final int ly_back_nomal=0x7f050006;
        //返回图片按键按下图标
        public static final int ly_back_pressed=0x7f050007;
        //返回键图标 选择器
        public static final int ly_back_selector=0x7f050008;
        //红色圆圈
        public static final int ly_badge_bg=0x7f050009;
        public static final int ly_bind_btn_icon=0x7f05000a;
        public static final int ly_bind_icon=0x7f05000b;
        public static final int ly_btn_account_login_selector=0x7f05000c;
        public static final int ly_btn_fast_join_selector=0x7f05000d;
        /** 渐变黑边框 */
        public static final int ly_cc000000_soild=0x7f050010;
        /** 帐号管理 修改密码图标 */
        public static final int ly_change_pwd_icon=0x7f050011;
        public static final int ly_choose_type_bg_selector=0x7f050012;
        //关闭按钮
        public static final int ly_close_nomal=0x7f050013;
        //关闭按钮按下图标
        public static final int ly_close_pressed=0x7f050014;
        //关闭按钮，选择器
        public static final int ly_close_selector=0x7f050015;
        public static final int ly_color_282828=0x7f050016;
        public static final int ly_color_3b3b3b=0x7f050017;
        //禁用按钮颜色
        public static final int ly_color_cc2d2d=0x7f050018;
        //普通按钮颜色
        public static final int ly_color_ff3c3c=0x7f050019;
        /** 输入框 删除图标 */
        public static final int ly_delete_icon=0x7f05001a;
        /** 输入框 获取焦点框图*/
        public static final int ly_edit_text_focused=0x7f05001c;
        /** 输入框 选择器*/
        public static final int ly_edit_text_selector=0x7f05001d;
        /** 退出游戏窗口 关闭图标 */
        public static final int ly_exit_icon=0x7f05001e;
        public static final int ly_ff3c3c_cc2d2d_selector=0x7f05001f;
        /** 圆角矩形 边框 黑色半透明 */
        public static final int ly_gray_shroke=0x7f050020;
        /** 圆角矩形 边框 白色半透明 */
        public static final int ly_grey_shroke_2dp=0x7f050021;
        /** 客悉知图标 */
        public static final int ly_home_tip_icon=0x7f050022;
        /** 帐号ID图标 */
        public static final int ly_id_icon=0x7f050023;
        public static final int ly_item_bg_selector=0x7f050024;
        //大按钮
        public static final int ly_large_btn_selector=0x7f050025;
        //logo 图片
        public static final int ly_logo=0x7f050026;
        /** 圆角矩形 边框 红色渐变*/
        public static final int ly_orange_shroke=0x7f050027;
        /** 圆角矩形 边框 红色渐变*/
        public static final int ly_orange_shroke_2dp=0x7f050028;
        /** 转账支付 */
        public static final int ly_pay_channel_bankonline_land=0x7f050029;
        /** 转账支付 */
        public static final int ly_pay_channel_bankonline_port=0x7f05002a;
        /** QQ钱包支付 */
        public static final int ly_pay_channel_qqwallet_land=0x7f05002b;
        /** QQ钱包支付 */
        public static final int ly_pay_channel_qqwallet_port=0x7f05002c;
        public static final int ly_pay_channel_weixin_land=0x7f05002d;
        public static final int ly_pay_channel_weixin_port=0x7f05002e;
        public static final int ly_pay_channel_zfb_land=0x7f05002f;
        public static final int ly_pay_channel_zfb_port=0x7f050030;
        /** 支付界面关闭按钮*/
        public static final int ly_pay_close=0x7f050031;
        /** 储值币图标 */
        public static final int ly_pay_logo=0x7f050032;
        /** 更多箭头 */
        public static final int ly_pay_more_arrow=0x7f050033;
        public static final int ly_pay_switch_land_item_selector=0x7f050034;
        //手机图标
        public static final int ly_phone_icon=0x7f050035;
        //加载图标
        public static final int ly_process_icon=0x7f050036;
        /** 加载的滚动条 progressBar */
        public static final int ly_progress_drawable=0x7f050037;
        /** 3级页面的密码图标 */
        public static final int ly_pwd_icon=0x7f050038;
        /** 基本框可调节大小 白色矩形*/
        public static final int ly_shape_white_bg=0x7f050039;
        //小按钮
        public static final int ly_small_btn_selector=0x7f05003a;
        //标题栏返回键
        public static final int ly_title_back_icon=0x7f05003b;
        /** 帐号管理页面游客图标 */
        public static final int ly_user_center_guest=0x7f05003c;
        //用户中心隐藏图
        public static final int ly_user_center_hide=0x7f05003d;
        public static final int ly_user_center_nomal=0x7f05003e;
        public static final int ly_user_center_perssed=0x7f05003f;
        public static final int ly_user_center_selector=0x7f050040;
        public static final int ly_user_icon=0x7f050041;
        public static final int ly_user_icon_g=0x7f050042;
        /** 帐号管理页面验证码图标 */
        public static final int ly_verification_code_icon=0x7f050043;
        public static final int ly_welcome_btn_normal=0x7f050044;
        public static final int ly_welcome_btn_pressed=0x7f050045;
        public static final int ly_welcome_btn_selector=0x7f050046;
        /** 欢迎页面的标题背景图 */
        public static final int ly_welcome_title_bg=0x7f050047;
        /** 圆角矩形 边框 */
        public static final int ly_white_shroke=0x7f050048;
    }
    public static final class id {
        //浮点按钮的图片
        public static final int cx_btn_account_img=0x7f060000;
        //浮点按钮的文字
        public static final int cx_btn_account_txt=0x7f060001;
        public static final int iv_float=0x7f060002;
        /** 帐号管理消息外层容器 */
        public static final int ly_account_Messages=0x7f060003;
        public static final int ly_account_login_forgetpwd=0x7f060004;
        /** 游客登陆 按钮 */
        public static final int ly_account_login_guest_login=0x7f060005;
        public static final int ly_account_login_login=0x7f060006;
        public static final int ly_account_login_sign=0x7f060007;
        /** 协议 同意Checkbox */
        public static final int ly_agreement_agree=0x7f060008;
        public static final int ly_agreement_body=0x7f060009;
        /** 协议 */
        public static final int ly_agreement_body_layout=0x7f06000a;
        public static final int ly_agreement_layout=0x7f06000b;
        public static final int ly_agreement_title=0x7f06000c;
        public static final int ly_auth_bind=0x7f06000d;
        public static final int ly_btn_account_login=0x7f06000e;
        public static final int ly_btn_fast_back=0x7f060010;
        public static final int ly_btn_fast_join=0x7f060011;
        /** 关闭按钮 充值界面 */
        public static final int ly_charge_close=0x7f060013;
        /** CP点券列表 */
        public static final int ly_charge_cp_list=0x7f060014;
        /** 充值，CP logo*/
        public static final int ly_charge_logo=0x7f060015;
        /** 人民币转游戏币 */
        public static final int ly_charge_money=0x7f060016;
        /** 充值，CP logo*/
        public static final int ly_charge_top=0x7f060017;
        public static final int ly_choose_type_gridview=0x7f060018;
        public static final int ly_choose_type_name=0x7f060019;
        public static final int ly_dialog_main=0x7f06001a;
        public static final int ly_fast_join_btn=0x7f06001b;
        public static final int ly_fast_join_login=0x7f06001c;
        public static final int ly_fast_join_sign=0x7f06001d;
        public static final int ly_guide_bind_back=0x7f06001e;
        public static final int ly_guide_bind_btn=0x7f06001f;
        public static final int ly_guide_bind_tip=0x7f060020;
        /** 3级信息外层容器 */
        public static final int ly_info_layout=0x7f060021;
        /** 3级输入密码页面返回按钮 */
        public static final int ly_inputpwd_back=0x7f060022;
        /** 3级输入密码页面完成按钮 */
        public static final int ly_inputpwd_finish=0x7f060023;
        /** 3级输入密码页面 密码 */
        public static final int ly_inputpwd_pwd=0x7f060024;
        /** 3级输入密码页面 清除密码 */
        public static final int ly_inputpwd_pwd_clear=0x7f060025;
        /** 返回按钮 */
        public static final int ly_iv_back=0x7f060026;
        public static final int ly_login_back=0x7f060028;
        /** 帐号登陆页面 帐号 */
        public static final int ly_login_phone=0x7f060029;
        /** 帐号登陆页面 清除帐号 */
        public static final int ly_login_phone_clear=0x7f06002a;
        /** 帐号登陆页面 密码 */
        public static final int ly_login_pwd=0x7f06002b;
        /** 帐号登陆页面 清除密码 */
        public static final int ly_login_pwd_clear=0x7f06002c;
        /** 登陆方式*/
        public static final int ly_login_type=0x7f06002d;
        /** 当前界面layout */
        public static final int ly_main_view=0x7f06002e;
        /** 验证码前获取验证码按钮 */
        public static final int ly_obtain_ver_code_btn=0x7f06002f;
        /** 验证码填写界面 获取验证码按钮布局容器 */
        public static final int ly_obtain_ver_code_btn_layout=0x7f060030;
        /** 验证码填写界面 获取验证码进度条 */
        public static final int ly_obtain_ver_code_progress=0x7f060031;
        /** 支付界面 信息显示栏*/
        public static final int ly_pay_balance=0x7f060032;
        /** 支付界面 账单信息详情外层容器的可显示和隐藏 */
        public static final int ly_pay_bill_info=0x7f060033;
        /** 支付界面 账单信息详情 ly_pay_top 点击触发 */
        public static final int ly_pay_bill_text=0x7f060034;
        /** 关闭按钮 支付界面 */
        public static final int ly_pay_close=0x7f060035;
        /** 支付界面 支付渠道列表 */
        public static final int ly_pay_cp_list=0x7f060036;
        /** 支付界面 折扣信息提示 */
        public static final int ly_pay_discount=0x7f060037;
        /** 支付界面 逛游戏 */
        public static final int ly_pay_icon=0x7f060038;
        /** 支付界面 游戏logo 图 */
        public static final int ly_pay_logo=0x7f060039;
        /** 查看更多信息 */
        public static final int ly_pay_more_btn=0x7f06003a;
        /** 查看更多信息 */
        public static final int ly_pay_more_text=0x7f06003b;
        /** 支付界面 本次消费 */
        public static final int ly_pay_need_to_pay=0x7f06003c;
        /** 支付界面 本次消费外层容器*/
        public static final int ly_pay_need_to_pay_layout=0x7f06003d;
        /** 支付界面 消费总额度 */
        public static final int ly_pay_sum_money=0x7f06003e;
        /** 当前支付渠道 标题 */
        public static final int ly_pay_titlebar=0x7f06003f;
        /** 支付界面 消费详情 */
        public static final int ly_pay_top=0x7f060040;
        /** 支付界面 当前支付渠道 */
        public static final int ly_pay_type=0x7f060041;
        /** 禁用X 协议同意按钮 */
        public static final int ly_prohibit_agree=0x7f060042;
        /** 禁用X 协议内容 */
        public static final int ly_prohibit_body=0x7f060043;
        /** 禁用X 协议内容 */
        public static final int ly_prohibit_body_layout=0x7f060044;
        /** 禁用X 协议标题 名称*/
        public static final int ly_prohibit_title=0x7f060045;
        /** 支付界面 账单上面 分割线 */
        public static final int ly_py_bill_divider=0x7f060046;
        /** 游戏LOGO 游戏名分割线 */
        public static final int ly_py_title_divider=0x7f060047;
        /** 3级充值输入框，输入游戏卡号  */
        public static final int ly_recharege_input_card=0x7f060048;
        /** 3级充值输入框， 清除游戏卡号 */
        public static final int ly_recharege_input_card_clear=0x7f060049;
        /** 3级充值输入框，输入密码  */
        public static final int ly_recharege_input_pwd=0x7f06004a;
        /** 3级充值输入框， 清除密码 */
        public static final int ly_recharege_input_pwd_clear=0x7f06004b;
        /** 3级充值输入框，游戏卡面值 标题 */
        public static final int ly_recharege_input_title=0x7f06004c;
        /** 充值金额框 箭头指示  */
        public static final int ly_recharge_amount_arrow=0x7f06004d;
        /** 1级充值界面，充值金额区域框 */
        public static final int ly_recharge_amount_layout=0x7f06004e;
        /** 1级充值界面，充值金额 */
        public static final int ly_recharge_amount_text=0x7f06004f;
        /** 分隔游戏卡种类和充值面值的横线 */
        public static final int ly_recharge_card_type_devider=0x7f060050;
        /** 游戏卡种类和充值面值区域 */
        public static final int ly_recharge_card_type_layout=0x7f060051;
        /** 充值按钮 */
        public static final int ly_recharge_recharge_btn=0x7f060052;
        /** 充值提示信息  */
        public static final int ly_recharge_tip=0x7f060053;
        /** 充值框 箭头指示  */
        public static final int ly_recharge_type_arrow=0x7f060054;
        /** 游戏卡种类 或面值 */
        public static final int ly_recharge_type_text=0x7f060055;
        /** 3级重置密码页面返回按钮 */
        public static final int ly_reset_pwd_back=0x7f060056;
        /** 3级重置密码 页面完成按钮*/
        public static final int ly_resetpwd_finish=0x7f060057;
        /** 3级重置密码 页面 新密码 */
        public static final int ly_resetpwd_new=0x7f060058;
        /** 3级重置密码 页面 清楚新密码 */
        public static final int ly_resetpwd_new_clear=0x7f060059;
        /** 3级重置密码页面 旧密码 */
        public static final int ly_resetpwd_old=0x7f06005a;
        /** 3级重置密码 页面 清楚旧密码 */
        public static final int ly_resetpwd_old_clear=0x7f06005b;
        /** 3级重置密码 页面 重复新密码 */
        public static final int ly_resetpwd_repeat_new=0x7f06005c;
        /** 3级重置密码 页面 清楚重复新密码 */
        public static final int ly_resetpwd_repeat_new_clear=0x7f06005d;
        /** 返回按钮 */
        public static final int ly_sigin_back=0x7f06005e;
        /** 协议 同意Checkbox */
        public static final int ly_sign_agreement_check_box=0x7f06005f;
        /** 协议内容显示入口，约定 Text */
        public static final int ly_sign_agreement_text=0x7f060060;
        public static final int ly_sign_sign=0x7f060061;
        public static final int ly_sign_type=0x7f060062;
        /** 注册页面 帐号ID */
        public static final int ly_signin_id=0x7f060063;
        /** 注册页面 清除帐号input框内容 */
        public static final int ly_signin_id_clear=0x7f060064;
        public static final int ly_signin_name=0x7f060065;
        public static final int ly_signin_name_clear=0x7f060066;
        public static final int ly_signin_phone=0x7f060067;
        public static final int ly_signin_phone_clear=0x7f060068;
        public static final int ly_signin_pwd=0x7f060069;
        public static final int ly_signin_pwd_clear=0x7f06006a;
        /** 帐号管理消息内容  */
        public static final int ly_text_account_messages=0x7f06006b;
        public static final int ly_title=0x7f06006c;
        /** 标题栏返回图标 */
        public static final int ly_title_back_icon=0x7f06006d;
        /** 子页面的回退键*/
        public static final int ly_title_back_layout=0x7f06006e;
        /** 标题栏标题 */
        public static final int ly_title_title=0x7f06006f;
        public static final int ly_user_center_MessagesText=0x7f060072;
        /** 用户中心 绑定 和修改 */
        public static final int ly_user_center_bind_or_change=0x7f060073;
        /** 渠道币信息外层容器 */
        public static final int ly_user_center_blance=0x7f060074;
        /** 用户信息内容 */
        public static final int ly_user_center_body=0x7f060075;
        /** 修改密码 */
        public static final int ly_user_center_change_pwd=0x7f060076;
        /** 关闭按钮 用户中心 */
        public static final int ly_user_center_colse=0x7f060077;
        /** 更多图标按钮，游客登录 */
        public static final int ly_user_center_guest_icon=0x7f060079;
        //组合控件容器
        public static final int ly_user_center_logout=0x7f06007a;
        /** 用户中心 退出按钮 图标 */
        public static final int ly_user_center_logout_icon=0x7f06007b;
        /** 用户中心 退出 文字 */
        public static final int ly_user_center_logout_text=0x7f06007c;
        /** 帐号管理 帐号资料外层容器 */
        public static final int ly_user_center_messages=0x7f06007d;
        /** 用户中心 绑定 和修改 帐号管理 头部图标 */
        public static final int ly_user_center_phone_icon=0x7f06007e;
        /** 用户中心 绑定 和修改 帐号管理 文字 */
        public static final int ly_user_center_phone_text=0x7f06007f;
        /** 用户中心 修改密码  帐号管理 头部图标*/
        public static final int ly_user_center_pwd_icon=0x7f060080;
        /** 用户中心 修改密码  帐号管理 文字*/
        public static final int ly_user_center_pwd_text=0x7f060081;
        /** 用户中心 用户信息pop动画监听 */
        public static final int ly_user_center_user=0x7f060082;
        public static final int ly_user_center_usericon=0x7f060083;
        /** 用户中心，用户名 */
        public static final int ly_user_center_username=0x7f060084;
        /** 返回按钮 */
        public static final int ly_ver_back=0x7f060085;
        /** 验证码前 跳转到验证码填写页面按钮 */
        public static final int ly_ver_next_step=0x7f060086;
        /** 验证码前 手机号码 */
        public static final int ly_ver_phone=0x7f060087;
        /** 验证码前 清除手机号码 */
        public static final int ly_ver_phone_clear=0x7f060088;
        /** 验证码填写  验证码 */
        public static final int ly_ver_vercode=0x7f060089;
        /** 验证码填写  清除验证码 */
        public static final int ly_ver_vercode_clear=0x7f06008a;
        /** 欢迎界面用户中心按键  包含 绑定手机和用户中心 */
        public static final int ly_welcome_user_center=0x7f06008c;
        /** 欢迎界面，游戏名文本  */
        public static final int ly_welcome_welcome_text=0x7f06008d;
        public static final int tv_back=0x7f060090;
        //关闭按钮
        public static final int tv_close=0x7f060091;
        //标题文本
        public static final int tv_title=0x7f060092;
        public static final int webview=0x7f060093;
    }
    public static final class layout {
        public static final int ly_activity_dialog_layout = 0x7f070000;
        //主页面布局
        public static final int ly_activity_main_layout=0x7f070001;
        //支付界面的父布局
        public static final int ly_activity_pay_layout=0x7f070002;
        //选择验证码类型界面
        public static final int ly_choose_type_dialog=0x7f070003;
        //选择验证码类型界面 类型子项
        public static final int ly_choose_type_item=0x7f070004;
        //浮动按钮布局
        public static final int ly_float_layout=0x7f070007;
        //账号登录页面
        public static final int ly_fragment_account_login=0x7f070008;
        //协议填写界面
        public static final int ly_fragment_agreement_layout=0x7f070009;
        //信息请求绑定页面
        public static final int ly_fragment_auth_layout=0x7f07000a;
        public static final int ly_fragment_charge=0x7f07000b;
        //快速注册页面
        public static final int ly_fragment_fast_join=0x7f07000c;
        //快速注册
        public static final int ly_fragment_fast_join_layout=0x7f07000d;
        //Layout 输入帐号ID 或手机号码 界面
        public static final int ly_fragment_forget_inputpwd_layout=0x7f07000e;
        public static final int ly_fragment_forget_pwd_layout=0x7f07000f;
        //第三级，引导绑定页面
        public static final int ly_fragment_guide_bind=0x7f070010;
        //Layout 输入密码界面
        public static final int ly_fragment_inputpwd_layout=0x7f070011;
        //登陆中布局
        public static final int ly_fragment_logining_layout=0x7f070012;
        //支付界面
        public static final int ly_fragment_pay_layout=0x7f070013;
        //支付 切换界面
        public static final int ly_fragment_pay_switch_layout=0x7f070014;
        //第三级，禁用协议页面
        public static final int ly_fragment_prohibit=0x7f070015;
        //充值输入填写界面
        public static final int ly_fragment_recharge_input=0x7f070016;
        //重置密码页面
        public static final int ly_fragment_reset_pwd_layout=0x7f070017;
        //注册页面
        public static final int ly_fragment_sign_layout=0x7f070018;
        //用户中心页面
        public static final int ly_fragment_user_center_layout=0x7f070019;
        //欢迎界面，提供Layout布局
        public static final int ly_fragment_welcome=0x7f07001a;
        //第三级，WebView页面
        public static final int ly_h5_webview=0x7f07001b;
        //支付渠道列表子项
        public static final int ly_pay_list_item=0x7f07001c;
        //支付渠道列表子项
        public static final int ly_pay_switch_list_item=0x7f07001d;
        //进度条效果
        public static final int ly_proress_dialog_layout=0x7f07001e;
        //标题布局
        public static final int ly_title_layout=0x7f07001f;

    }
    public static final class string {
        public static final int cx_dialog_message = 0x7f090000;
        public static final int cx_dialog_message2 = 0x7f090001;
        public static final int cx_dialog_message3 = 0x7f090002;
        public static final int cx_dialog_message4 = 0x7f090003;
        public static final int cx_dialog_popMessages = 0x7f090004;
        //禁用提示信息协议内容
        public static final int cx_prohibit_messages=0x7f090005;
        //禁用协议标题名
        public static final int cx_prohibit_title=0x7f090006;
        //0.1储值币
        public static final int ly_abs_dou=0x7f090007;
        //0.01人民币
        public static final int ly_abs_yuan=0x7f090008;
        //协议确认
        public static final int ly_agreement_sure=0x7f090009;
        //协议
        public static final int ly_agreement_title=0x7f09000a;
        //注册绑定
        public static final int ly_auth=0x7f09000b;
        //第五级，第三级 设置页面。设置注册帐号资料数据标题
        public static final int ly_bind_set_name_pwd=0x7f09000c;
        //点卡
        public static final int ly_card=0x7f09000d;
        //游戏初始化失败
        public static final int ly_code_init_err=0x7f09000e;
        //游戏已经初始化
        public static final int ly_code_init_succ=0x7f09000f;
        //游戏尚未初始化
        public static final int ly_code_no_init=0x7f090010;
        //游戏尚未登陆
        public static final int ly_code_no_login=0x7f090011;
        //输入帐号有误，无法下单
        public static final int ly_code_order_err=0x7f090012;
        //输入参数有误，请核对后重试
        public static final int ly_code_param_err=0x7f090013;
        //储值币
        public static final int ly_dou=0x7f090014;
        //快速注册
        public static final int ly_fast_sign=0x7f090015;
        //完成
        public static final int ly_finish=0x7f090016;
        //请输入您的验证码
        public static final int ly_forget_pwd_input_your_verification_code=0x7f090017;
        //验证码无效
        public static final int ly_forget_pwd_invaild_ver_code=0x7f090018;
        //重新发送
        public static final int ly_forget_pwd_re_send=0x7f090019;
        //点击发送获取验证码
        public static final int ly_forget_pwd_send_verification_code=0x7f09001a;
        //验证码发送成功
        public static final int ly_forget_pwd_send_verification_code_suc=0x7f09001b;
        //请输入您注册时绑定的手机号码：
        public static final int ly_forget_pwd_signin_phone=0x7f09001c;
        //第二级，充值界面 Title
        public static final int ly_fragment_title_pay=0x7f09001d;
        //输入绑定手机号 HintText
        public static final int ly_input_bind_phone=0x7f09001e;
        //输入身份证号 HintText
        public static final int ly_input_idcard=0x7f09001f;
        //第四级，重置密码(旧/新)/注册页面 输入密码HintText
        public static final int ly_input_pwd=0x7f090020;
        //第四级，注册页面 输入真实姓名 HintText
        public static final int ly_input_real_name=0x7f090021;
        //第四级，重置密码/注册页面 输入帐号名 HintText
        public static final int ly_input_uname=0x7f090022;
        //忘记密码？
        public static final int ly_login_forget_pwd=0x7f090023;
        //输入密码
        public static final int ly_login_input_pwd=0x7f090024;
        //登录
        public static final int ly_login_login=0x7f090025;
        //您当前尚未登陆
        public static final int ly_login_unlogin_tip=0x7f090026;
        //下一步
        public static final int ly_next_step=0x7f090027;
        //立即充值
        public static final int ly_pay_charge_tip=0x7f090028;
        //本次消费:
        public static final int ly_pay_sum_money=0x7f090029;
        //请选择您的CP列表
        public static final int ly_please_choose=0x7f09002a;
        //密码
        public static final int ly_pwd=0x7f09002b;
        //密码必须是6-16位之间，含有英文字母大小写和数字
        public static final int ly_pwd_regex=0x7f09002c;
        //绑定
        public static final int ly_real_auth=0x7f09002d;
        //充值金额:
        public static final int ly_recharge_amount=0x7f09002e;
        //转账充值 余额: 元
        public static final int ly_recharge_balance=0x7f09002f;
        //充值点卡
        public static final int ly_recharge_game_card=0x7f090030;
        //点卡种类:
        public static final int ly_recharge_game_card_type=0x7f090031;
        //当前只支持充值QQ和信用卡 请输入金额
        public static final int ly_recharge_invaild_amount=0x7f090032;
        //当前只支持点卡（盛大、征途、联通）充值,点卡卡号、充值密码输入不能为空
        public static final int ly_recharge_invaild_card_or_pwd=0x7f090033;
        //当前只支持点卡（盛大、征途、联通）充值
        public static final int ly_recharge_invaild_game_type=0x7f090034;
        //点卡余额不足
        public static final int ly_recharge_lack_of_balance=0x7f090035;
        //充值话费
        public static final int ly_recharge_phone_card=0x7f090036;
        //充值
        public static final int ly_recharge_recharge=0x7f090037;
        //用户已经取消支付
        public static final int ly_recharge_rechrage_cancel=0x7f090038;
        //充值失败！
        public static final int ly_recharge_rechrage_failed=0x7f090039;
        //您已充值成功!
        public static final int ly_recharge_rechrage_success=0x7f09003a;
        //支付过时
        public static final int ly_recharge_rechrage_timeout=0x7f09003b;
        //储值币为虚拟游戏币，可在网络游戏中使用
        public static final int ly_recharge_tip1=0x7f09003c;
        //特权月卡 无需充值，可直接以1元／月包月享受
        public static final int ly_recharge_tip2=0x7f09003d;
        //与原密码一致
        public static final int ly_reset_pwd_different_pwd=0x7f09003e;
        //新密码有误
        public static final int ly_reset_pwd_invaild_new=0x7f09003f;
        //原密码有误
        public static final int ly_reset_pwd_invaild_old=0x7f090040;
        //请输入您的新密码
        public static final int ly_reset_pwd_new=0x7f090041;
        //请输入您的旧密码
        public static final int ly_reset_pwd_old=0x7f090042;
        //请再次输入您的新密码
        public static final int ly_reset_pwd_repeat_new=0x7f090043;
        //密码修改成功！
        public static final int ly_reset_pwd_success=0x7f090044;
        //账号登录
        public static final int ly_sign_account_login=0x7f090045;
        //协议
        public static final int ly_sign_agreement=0x7f090046;
        //手机号码有误
        public static final int ly_sign_invaild_phone=0x7f090047;
        //密码有误
        public static final int ly_sign_invaild_pwd=0x7f090048;
        //手机号码
        public static final int ly_sign_phone=0x7f090049;
        //请再次设置新密码
        public static final int ly_sign_set_new_pwd=0x7f09004a;
        //设置密码
        public static final int ly_sign_set_pwd=0x7f09004b;
        //注册
        public static final int ly_sign_sign=0x7f09004c;
        //请勾选用户版权协议
        public static final int ly_sign_uncheck_agreement=0x7f09004d;
        //立即绑定
        public static final int ly_unbind_bind_immediateme=0x7f09004e;
        //购买并绑定手机号码，资料让你愿望图
        public static final int ly_unbind_guide_tip=0x7f09004f;
        //尚未绑定手机
        public static final int ly_unbind_tip=0x7f090050;
        //绑定手机
        public static final int ly_user_center_bind_phone=0x7f090051;
        //手机绑定成功
        public static final int ly_user_center_bind_phone_success=0x7f090052;
        //退出
        public static final int ly_user_center_change_logout=0x7f090053;
        //修改绑定手机
        public static final int ly_user_center_change_phone=0x7f090054;
        //修改密码
        public static final int ly_user_center_change_pwd=0x7f090055;
        //游客
        public static final int ly_user_center_guest=0x7f090056;
        //欢迎回到游戏
        public static final int ly_welcome_back_to_game=0x7f090057;
        //逛游戏!
        public static final int ly_welcome_go_to_game=0x7f090058;
        //欢迎加入游戏
        public static final int ly_welcome_join_game=0x7f090059;
        //人民币
        public static final int ly_yuan=0x7f09005a;
    }
    public static final class style {
        //渐变动画
        public static final int AnimationFromTop=0x7f0a0000;
        //设定窗口沉浸式模式
        public static final int AppBaseTheme=0x7f0a0001;
        //界面样式
        public static final int BaseUnityTheme=0x7f0a0002;
        //透明的Activity主题，此后Activity的宽度为Match_Parent
        public static final int Transparent=0x7f0a0004;
        //进度条效果
        public static final int ly_progress_dialog=0x7f0a0007;
        //通用大按钮样式
        public static final int ly_style_big_btn_text=0x7f0a0008;
        //通用输入框样式
        public static final int ly_style_edit_text=0x7f0a0009;
        //通用小按钮样式
        public static final int ly_style_small_btn_text=0x7f0a000a;
        //大字体样式
        public static final int ly_style_text_large=0x7f0a000b;
        //中字体样式
        public static final int ly_style_text_middle=0x7f0a000c;
        //小字体样式
        public static final int ly_style_text_small=0x7f0a000d;
        //最小字体样式
        public static final int ly_style_text_smallest=0x7f0a000e;
    }
}
