/*
 * Serializable parameter object describing a game role: id, name, level, type, description and an
 * extension string, plus one of two callbacks. The four- and five-argument constructors fill the
 * role-operation callback and leave roleId, type and reportDataBack null, while the seven-argument
 * constructor fills reportDataBack and leaves callBack null; setters can change any field
 * afterwards.
 */
package com.pelritec.game.model;

import com.pelritec.game.interf.SGReportDataBackInf;
import com.pelritec.game.interf.SGRoleOptCallBackInf;

import java.io.Serializable;

/**
 * Default Java serialization also writes reportDataBack and callBack, so each must be null or
 * refer to a Serializable object when an instance is serialized.
 */
public class SGRoleParam  implements Serializable{
	private String  roleId ;
	private String roleName ;
	private String level ;
	private String type ;
	private String desc ;
	private String  extendStr;
	private SGReportDataBackInf reportDataBack;//上传角色信息的回调
	private SGRoleOptCallBackInf callBack ;//进行角色操作时的回调
	
	/**
	 * The no-argument constructor leaves every field null; callers fill it through the setters.
	 */
	public SGRoleParam() {
		super();
	}
	
	/**
	 * 
	 * @param roleName 角色名称
	 * @param desc 参数描述
	 * @param extendStr 扩展串
	 * @param callBack 回调函数
	 */
	public SGRoleParam(String roleName, String desc,
			String extendStr, SGRoleOptCallBackInf callBack ) {
		super();
		// level stays null with this constructor; use the five-argument form or setLevel when a
		// level is needed.
		this.roleName = roleName;
		this.desc = desc;
		this.extendStr = extendStr;
		this.callBack = callBack;
	}
	
	/**
	 * 
	 * @param roleName 角色名称
	 * @param level 角色等级
	 * @param desc 参数描述
	 * @param extendStr 扩展串
	 * @param callBack 回调函数
	 */
	public SGRoleParam(String roleName, String level, String desc,
					   String extendStr, SGRoleOptCallBackInf callBack ) {
		super();
		this.roleName = roleName;
		this.level = level;
		this.desc = desc;
		this.extendStr = extendStr;
		this.callBack = callBack;
	}
	
	/**
	 * 
	 * 
	 * @param roleId 角色id
	 * @param roleName 角色名
	 * @param level 角色等级
	 * @param type 类型
	 * @param desc 描述
	 * @param extendStr 扩展串
	 * @param reportDataBack 回调函数
	 */
	@SuppressWarnings("hiding")
	public SGRoleParam(String  roleId, String roleName, String level, String type,
			String desc, String extendStr, SGReportDataBackInf reportDataBack) {
		super();
		// Every field except callBack is set here, so getCallBack on a role built this way returns
		// null.
		this.roleId = roleId;
		this.roleName = roleName;
		this.level = level;
		this.type = type;
		this.desc = desc;
		this.extendStr = extendStr;
		this.reportDataBack = reportDataBack;
	}

	public SGRoleOptCallBackInf getCallBack() {
		return callBack;
	}

	public String getDesc() {
		return desc;
	}

	public String getExtendStr() {
		return extendStr;
	}

	public String getLevel() {
		return level;
	}

	public SGReportDataBackInf getReportDataBack() {
		return reportDataBack;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getType() {
		return type;
	}

	public void setCallBack(SGRoleOptCallBackInf callBack) {
		this.callBack = callBack;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setExtendStr(String extendStr) {
		this.extendStr = extendStr;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setReportDataBack(SGReportDataBackInf reportDataBack) {
		this.reportDataBack = reportDataBack;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setType(String type) {
		this.type = type;
	}
}
