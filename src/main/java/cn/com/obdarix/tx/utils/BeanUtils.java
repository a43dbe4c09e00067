package cn.com.obdarix.tx.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class BeanUtils {
    /**
     * The value of the bean's getter for the field name ("get" + Name), or of its public field of
     * that name when it has no getter; null when the bean is null or has neither.
     */
    public static Object getFieldValueByName(String fieldName, Object bean) {
        if (bean == null || fieldName == null || fieldName.isEmpty()) return null;
        try {
            String getter = "get" + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
            return bean.getClass().getMethod(getter).invoke(bean);
        } catch (NoSuchMethodException e) {
            try {
                return bean.getClass().getField(fieldName).get(bean);
            } catch (Exception none) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The bean's own non-null fields as name to String.valueOf(value). */
    public static HashMap<String, String> objToHash(Object bean) throws IllegalAccessException {
        HashMap<String, String> map = new HashMap<>();
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (field.isSynthetic() || Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            Object value = field.get(bean);
            if (value != null) map.put(field.getName(), String.valueOf(value));
        }
        return map;
    }
}
