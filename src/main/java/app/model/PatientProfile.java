/*
 * Holds a patient's profile: identity, contact and location details, drug allergy, avatars and
 * account flags, each in its own field behind a getter and setter. Beyond these fixed fields,
 * putInfo and getInfo keep arbitrary string pairs in an internal map that is serialized along with
 * the profile. No setter updates or checks another field, so pairs such as age and birthday, or
 * avatar and originalAvatar, agree only if callers set both.
 */
package app.model;

import java.io.Serializable;
import java.util.HashMap;

public class PatientProfile implements Serializable {

    private static final long serialVersionUID = -2027829024316090123L;

    private String address;

    private String age;

    private String areaName;

    private String avatar;

    private String birthday;

    private String cityName;

    private String currentResult;

    private String drugAllergy;

    private String identityCard;

    /**
     * -1 until set, so an unset identity type is distinct from an explicit 0.
     */
    private int identityType = -1;

    /**
     * Created with the object and never reassigned, so getInfo and putInfo never meet a null map;
     * HashMap is unsynchronized, so puts from several threads need outside locking.
     */
    private HashMap<String, String> hashMap = new HashMap<String, String>();// 其他信息

    /**
     * Despite the is prefix this is an int read through getIsFaceAuth, and it starts at -1 rather
     * than 0.
     */
    private int isFaceAuth = -1;

    private String ismarry;

    private String mobile;

    private String originalAvatar;

    private String patientEmail;

    private String patientName;

    private String provinceName;

    private String sex;

    /**
     * Kept as text rather than a boolean, so callers compare string values.
     */
    private String updateReadFlag;

    private String userId;

    public String getAddress() {
        return address;
    }

    public String getAge() {
        return age;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCurrentResult() {
        return currentResult;
    }

    public String getDrugAllergy() {
        return drugAllergy;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public int getIdentityType() {
        return identityType;
    }

    /**
     * Returns null both for a key never stored and for a key stored with a null value, since
     * HashMap accepts null values.
     */
    public String getInfo(String key) {
        return hashMap.get(key);
    }

    public int getIsFaceAuth() {
        return isFaceAuth;
    }

    public String getIsmarry() {
        return ismarry;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOriginalAvatar() {
        return originalAvatar;
    }

    public String getPatientEmail() {
        return patientEmail;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getSex() {
        return sex;
    }

    public String getUpdateReadFlag() {
        return updateReadFlag;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * A repeated key replaces the earlier value; null keys and values are accepted.
     */
    public void putInfo(String key, String value) {
        hashMap.put(key, value);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Age is stored as text and is not derived from birthday.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Set independently of originalAvatar; neither setter changes the other.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCurrentResult(String currentResult) {
        this.currentResult = currentResult;
    }

    public void setDrugAllergy(String drugAllergy) {
        this.drugAllergy = drugAllergy;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public void setIsFaceAuth(int isFaceAuth) {
        this.isFaceAuth = isFaceAuth;
    }

    public void setIsmarry(String ismarry) {
        this.ismarry = ismarry;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOriginalAvatar(String originalAvatar) {
        this.originalAvatar = originalAvatar;
    }

    public void setPatientEmail(String patientEmail) {
        this.patientEmail = patientEmail;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUpdateReadFlag(String updateReadFlag) {
        this.updateReadFlag = updateReadFlag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
