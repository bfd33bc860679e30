package cn.beldarix.diss.bean;

/** Response of an API method the app never calls. */
public class BiaoqianBaoliaoBean {
}
