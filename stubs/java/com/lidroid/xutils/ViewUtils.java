// Stand-in for xUtils 2 (com.lidroid.xutils.ViewUtils): @ViewInject / @OnClick injection by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	private interface Finder {
		View find(int id);
	}

	public static void inject(Activity activity) {
		inject(activity, activity::findViewById);
	}

	public static void inject(Object handler, View view) {
		inject(handler, view::findViewById);
	}

	// 只扫描 handler 运行时类自身声明的成员; 找不到的 id 忽略
	private static void inject(final Object handler, Finder finder) {
		Class<?> cls = handler.getClass();
		for (Field field : cls.getDeclaredFields()) {
			ViewInject vi = field.getAnnotation(ViewInject.class);
			if (vi == null) {
				continue;
			}
			View v = finder.find(vi.value());
			if (v == null) {
				continue;
			}
			try {
				field.setAccessible(true);
				field.set(handler, v);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		for (final Method method : cls.getDeclaredMethods()) {
			OnClick oc = method.getAnnotation(OnClick.class);
			if (oc == null) {
				continue;
			}
			method.setAccessible(true);
			for (int id : oc.value()) {
				View v = finder.find(id);
				if (v == null) {
					continue;
				}
				v.setOnClickListener(clicked -> {
					try {
						method.invoke(handler, clicked);
					} catch (InvocationTargetException e) {
						Throwable t = e.getCause();
						if (t instanceof RuntimeException) {
							throw (RuntimeException) t;
						}
						if (t instanceof Error) {
							throw (Error) t;
						}
						throw new RuntimeException(t);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				});
			}
		}
	}
}
