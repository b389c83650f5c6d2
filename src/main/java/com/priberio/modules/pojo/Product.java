/*
 * Serializable product record filled either directly through its public fields or by addValue.
 * addValue keeps every value in a private map keyed by BeanProperty and copies it into the
 * same-named field through reflection when such a field exists. The nested enums carry the string
 * codes used for codetype, checkResult and scanType, and the constructor fixes rootName and starts
 * scanType and checkResult as empty strings.
 */
package com.priberio.modules.pojo;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;

public class Product implements Serializable {
	
	/**
	 * Constructor
	 */
	public Product() {
		super();
		rootName = "product";
		scanType = "";
		checkResult = "";
		beanValues = new HashMap<Product.BeanProperty,String>();
	}
	
	/**
	 * 设置值
	 * @param key 需要设置的属性
	 * @param value 值
	 */
	public void addValue(BeanProperty key,String value){
		// Both null and the text "null" in any letter case become an empty string, so addValue
		// never stores null.
		if(value == null || "null".equalsIgnoreCase(value)){
			value = "";
		}
		// The map is written before the reflection step, so the value is kept even when no field
		// matches or parsing fails.
		beanValues.put(key, value);
		try {
			// Looks up the field named after the enum constant. Of the twelve keys, only id, name,
			// searchCount, unit and date exist here, all as String, so they reach the final
			// branch; the others throw NoSuchFieldException.
			Field field = Product.class.getDeclaredField(key.toString());
			field.setAccessible(true);
			if(field.getType()==int.class){
				// The primitive branches parse the text, so an empty string throws
				// NumberFormatException there, and the catches below drop it without effect.
				field.setInt(this, Integer.valueOf(value));
			}else if(field.getType()==byte.class){
				field.setByte(this, Byte.valueOf(value));
			}else if(field.getType()==short.class){
				field.setShort(this, Short.valueOf(value));
			}else if(field.getType()==long.class){
				field.setLong(this, Long.valueOf(value));
			}else if(field.getType()==boolean.class){
				field.setBoolean(this, Boolean.valueOf(value));
			}else if(field.getType()==char.class){
				// A char field takes the parsed number as its character code, so "65" sets 'A'.
				field.setChar(this, (char)Integer.valueOf(value).intValue());
			}else if(field.getType()==float.class){
				field.setFloat(this, Float.valueOf(value));
			}else if(field.getType()==double.class){
				field.setDouble(this, Double.valueOf(value));
			}else{
				field.set(this, value);
			}
		} catch (NoSuchFieldException e1) {
		}catch (SecurityException e2) {
		}catch (NumberFormatException e3) {
		} catch (IllegalArgumentException e4) {
		} catch (IllegalAccessException e5) {
		}
	}
	
	/**
	 * 产品ID
	 */
	public String id;
	/**
	 * 一物一码标记(0:一物一码,1:非一物一码)
	 */
	public String codetype;
		
	/**
	 * 扫描次数
	 */
	public String searchCount;
	/**
	 * 商品名称
	 */
	public String name;
	/**
	 * 感知码
	 */
	public String suntechkey;
	/**
	 * 防伪码
	 */
	public String code;
	/**
	 * 商家ID
	 */
	public String companyId;

	/**
	 * 真伪
	 */
	public String counterfeit;
	/**
	 * 假货率
	 */
	public String risk;
	public String interflow;

	/**
	 * 件数(outerpack)
	 */
	public String adrCount;
	/**
	 * 单位price
	 */
	public String unit;
	/**
	 * 描述
	 */
	public String content;
	/**
	 * 地址
	 */
	public String location_adr; 
	/**
	 * 经度
	 */
	public String location_x;
	/**
	 * 纬度
	 */
	public String location_y; 
	public String date; 
	/**
	 * 省份
	 */
	public String province; 
	/**
	 * 图片
	 */
	public String imageUrl;
	/**
	 * 服务积分
	 */
	public String scan_integral;
	/**
	 * 扩展信息
	 */
	public String expandinfo; 
	/**
	 * 图片存储路径
	 */
	public String photopath; 
	
	public String result;
	
	/**
	 *验证结果 参数：
	 *  0 ：此商品为正品，请放心使用
     *  1 ： 无法查询商品来源信息
     *  2 ：商品条码无法识别
     *  3:  当前商品的多个产品已出现在黑名单中，注意风险！
     *  4：警告！假货！请不要使用！
     *  5:此商品条码重复扫描超过5次，请注意风险！
     *  6：此非一物一码标签信息正常
  */
	public String checkResult;
	
	/**
	 * 扫描类型
	 */
	public String scanType;
	
	public int scanMode;// 扫描方式   0 主动扫描，  1 非主动扫描。
	
	
	
	 /**
     * 单独声明一个变量来存储以前的所有变量存储结构
     */
    private HashMap<Product.BeanProperty,String> beanValues;

    /**
     * Constant names must match Product field names exactly for addValue to set a field.
     */
    public enum BeanProperty { 
    	id,photos,name,searchCount,
    	type,level,qcadr,unit,
    	date,batch,price,locus
    };
    
    /**
     * 标签类型（类型：0 : 一物一码   ;1 : 非一物一码） 
     */
    public enum CodeType{
    	ONE("0"),MORE("1");
    	public String value;
    	CodeType(String value){
    		this.value = value;
    	}
    }

    private final String rootName ;
    
    /**
     * 检验结果（类型：checkResult元素）
     */
    public enum CheckResult{
    	SUCCESS_0("0"),FAIL("1"),SUCCESS_6("6");
    	public String value;
    	CheckResult(String value){
    		this.value = value;
    	}
    }
    
    /**
     * 一、扫描类型字段说明（类型：type元素）
     *   1:生产中扫描积分；
     *   2：订单中检查积分；
     *   3：正品验证；
     *   4：假货查询
     */
    public enum ScanType{
    	/**
    	 * NULL holds the same empty string the constructor gives scanType.
    	 */
    	NULL(""),SCAN("0"),CHECK_1("1"),CHECK_2("2"),CHECK_3("3"),CHECK_4("4");
    	public String value;
    	ScanType(String value){
    		this.value = value;
    	}
    }
    
    /**
     * 服务器返回结果的状态
     */
    public enum ResultType{
    	Normal,BlackList,NoItem,Abnormal,ReadFail,NoInfo
    }
    public static final String tag="query";
    
	public static final String xmlns = "http://priberio.com/securitycheck";

}
