package Models;

public class Dialog {
    private String vehicleRegNo;
    private String vehicleClassCode;
    private String EngineNo;
    private String RegiatrationDate;
    private String CubicCapacity ;

    private String RegExpiry;

    private String ChasisNo ;
    private String SecurityDeposit ;

    public Dialog(String vehicleRegNo, String vehicleClassCode, String engineNo, String regiatrationDate, String cubicCapacity, String regExpiry, String chasisNo, String securityDeposit) {
        this.vehicleRegNo = vehicleRegNo;
        this.vehicleClassCode = vehicleClassCode;
        this.EngineNo = engineNo;
        this.RegiatrationDate = regiatrationDate;
        this.CubicCapacity = cubicCapacity;
        this.RegExpiry = regExpiry;
        this.ChasisNo = chasisNo;
        this.SecurityDeposit = securityDeposit;
    }

    public String getVehicleRegNo() {
        return vehicleRegNo;
    }

    public void setVehicleRegNo(String vehicleRegNo) {
        this.vehicleRegNo = vehicleRegNo;
    }

    public String getVehicleClassCode() {
        return vehicleClassCode;
    }

    public void setVehicleClassCode(String vehicleClassCode) {
        this.vehicleClassCode = vehicleClassCode;
    }

    public String getEngineNo() {
        return EngineNo;
    }

    public void setEngineNo(String engineNo) {
        EngineNo = engineNo;
    }

    public String getRegiatrationDate() {
        return RegiatrationDate;
    }

    public void setRegiatrationDate(String regiatrationDate) {
        RegiatrationDate = regiatrationDate;
    }

    public String getCubicCapacity() {
        return CubicCapacity;
    }

    public void setCubicCapacity(String cubicCapacity) {
        CubicCapacity = cubicCapacity;
    }

    public String getRegExpiry() {
        return RegExpiry;
    }

    public void setRegExpiry(String regExpiry) {
        RegExpiry = regExpiry;
    }

    public String getChasisNo() {
        return ChasisNo;
    }

    public void setChasisNo(String chasisNo) {
        ChasisNo = chasisNo;
    }

    public String getSecurityDeposit() {
        return SecurityDeposit;
    }

    public void setSecurityDeposit(String securityDeposit) {
        SecurityDeposit = securityDeposit;
    }
}
