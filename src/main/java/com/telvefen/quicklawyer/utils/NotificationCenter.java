/*
 * Keeps a list of observers for each notification name in the shared defaultCenter. Adding and
 * removing lock the instance, and posting calls each observer registered for that name.
 */
package com.telvefen.quicklawyer.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts named notifications to the observers added for that name, on the caller's thread.
 */
public class NotificationCenter {
	public static final NotificationCenter defaultCenter = new NotificationCenter();

	private final Map<String, List<NotificationCenterObserver>> observers = new HashMap<String, List<NotificationCenterObserver>>();

	public interface NotificationCenterObserver {
		void onReceive(String notification, Object object);
	}

	public synchronized void addObserver(NotificationCenterObserver observer, String notification) {
		List<NotificationCenterObserver> list = observers.get(notification);
		if (list == null) {
			list = new ArrayList<NotificationCenterObserver>();
			observers.put(notification, list);
		}
		// Adding the same observer again is ignored, so each one is called once per post; a null
		// observer still leaves an empty list for the name.
		if (observer != null && !list.contains(observer)) {
			list.add(observer);
		}
	}

	public synchronized void removeObserver(NotificationCenterObserver observer, String notification) {
		List<NotificationCenterObserver> list = observers.get(notification);
		if (list != null) {
			list.remove(observer);
		}
	}

	public void postNotification(String notification, Object object) {
		List<NotificationCenterObserver> list;
		synchronized (this) {
			List<NotificationCenterObserver> current = observers.get(notification);
			if (current == null) {
				return;
			}
			// The list is copied under the lock and observers are called outside it, so an
			// observer can add or remove observers during onReceive without disturbing the loop.
			list = new ArrayList<NotificationCenterObserver>(current);
		}
		for (NotificationCenterObserver observer : list) {
			observer.onReceive(notification, object);
		}
	}
}
