/*
 * Caches paged wager and play result summaries per results type, fetches summary pages, entry
 * details and play stats through RequestManager, and tells registered page listeners when data
 * changes. Each fetch builds a request, and its callback parses the response map, stores the
 * result (a page in pageCache, details on the entry, outcomes on the caller's callback) and then
 * calls refreshPageListeners. refreshPageListeners posts onRefresh through the main-looper handler
 * to listeners whose getType matches. clearCache empties the page cache and posts onCacheCleared
 * to every live listener. Pages, summaries and listeners each have their own lock object.
 */
package com.elveto.pasdk.stores;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.elveto.cmsdkCore.managers.comm.base.RequestHolderFactory;
import com.elveto.cmsdkCore.managers.comm.base.RequestManager;
import com.elveto.pasdk.comm.base.ApiRequest;
import com.elveto.pasdk.comm.gwpa.PlayDetailsRequest;
import com.elveto.pasdk.comm.gwpa.PlayStatsRequest;
import com.elveto.pasdk.comm.gwpa.PlaySummaryRequest;
import com.elveto.pasdk.comm.gwpa.WagerDetailsRequest;
import com.elveto.pasdk.comm.gwpa.WagerSummaryRequest;
import com.elveto.pasdk.models.PageModel;
import com.elveto.pasdk.models.ResultsEntry;
import com.elveto.pasdk.models.JsonUtils;
import com.elveto.pasdk.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single shared instance comes from getInstance; init, or an earlier fetchSummary, sets the
 * handler that every listener notification is posted through.
 */
public class ResultsStore
{
	public enum ResultsType { WAGER, PLAY }
	public enum ResultsRefreshType { SUMMARY, DETAILS, STATS }

	/**
	 * getType decides which refreshes reach a listener, while cache clears reach every listener
	 * regardless of type.
	 */
	public interface PageListener
	{
		ResultsType getType();
		void onRefresh(ResultsRefreshType resultsRefreshType);
		void onCacheCleared();
	}

	private final Object listenerLock = new Object();
	/**
	 * Listeners are held weakly, so registering does not keep them alive; cleared references are
	 * skipped when notifying and pruned by removePageListener.
	 */
	private final List<WeakReference<PageListener>> pageListeners = new ArrayList<>();

	private final Object cacheLock = new Object();
	/**
	 * Pages per type, kept in cache order: a new page number is appended, and a page number
	 * already present is replaced at its slot.
	 */
	private final Map<ResultsType, List<PageModel>> pageCache = new HashMap<>();

	final Object summaryLock = new Object();
	/**
	 * Guarded by summaryLock and holds at most one entry per type, written and read through
	 * putSummary and getSummary.
	 */
	final Map<ResultsType, ResultsEntry> summaryCache = new HashMap<>();

	/**
	 * A plain field with no lock; the store only holds it for callers.
	 */
	private ResultsEntry.EntryCallback entryListener = null;

	private WeakReference<Context> contextRef;
	private Handler handler;

	/**
	 * volatile so that the double-checked locking in getInstance publishes a fully built store to
	 * other threads.
	 */
	private static volatile ResultsStore instance = null;

	public static ResultsStore getInstance()
	{
		if (instance == null)
		{
			synchronized (ResultsStore.class)
			{
				if (instance == null)
				{
					instance = new ResultsStore();
				}
			}
		}
		return instance;
	}

	public void init(Context context)
	{
		// The handler is bound to the main looper, so listener callbacks run on the UI thread;
		// only a weak reference to the context is kept.
		handler = new Handler(context.getMainLooper());
		contextRef = new WeakReference<>(context);
	}

	/**
	 * If several cached pages share the incoming page number, the loop keeps the last match. The
	 * new page is inserted at that index, and then the old object is removed from the list.
	 */
	private void addCache2(ResultsType type, @NonNull PageModel pageModel)
	{
		synchronized (cacheLock)
		{
			List<PageModel> pageModelList = pageCache.get(type);
			if (pageModelList == null)
			{
				pageModelList = new ArrayList<>();
				pageModelList.add(pageModel);
				pageCache.put(type, pageModelList);

			}
			else
			{
				//check page number; a page already cached is replaced in place

				int i = 0;
				// Only read when a matching page was found, so the default 0 never places a page
				// on its own.
				int cachePosition = 0;
				PageModel oldModel = null;
				for (PageModel pageModel2 : pageModelList)
				{
					if (pageModel2.getPageNumber() == pageModel.getPageNumber())
					{
						oldModel = pageModel2;
						cachePosition = i;
					}
					i++;
				}

				if (oldModel == null)
				{
					pageModelList.add(pageModel);
				}
				else
				{
					pageModelList.add(cachePosition, pageModel);
					pageModelList.remove(oldModel);
				}
			}
			Logger.debug("ResultsStore", "addCache(" + type + "): pageModelList.size=" + pageModelList.size());
		}

	}

	public ResultsEntry.EntryCallback getEntryListener()
	{
		return entryListener;
	}

	public void setEntryListener(ResultsEntry.EntryCallback entryListener)
	{
		this.entryListener = entryListener;
	}

	public void addPageListener(@NonNull PageListener pageListener)
	{
		synchronized (listenerLock)
		{
			pageListeners.add(new WeakReference<>(pageListener));
		}
	}

	/**
	 * Matching is by identity; the same pass also drops any reference whose listener has already
	 * been garbage-collected.
	 */
	public void removePageListener(@NonNull PageListener pageListener)
	{
		synchronized (listenerLock)
		{
			List<WeakReference<PageListener>> toRemove = new ArrayList<>();
			for (WeakReference<PageListener> reference : pageListeners)
			{
				if (reference != null)
				{
					PageListener checkListener = reference.get();
					if (checkListener == null || checkListener == pageListener)
					{
						toRemove.add(reference);
					}
				}
			}

			if (!toRemove.isEmpty())
			{
				pageListeners.removeAll(toRemove);
			}
		}
	}

	/**
	 * Returns the last element in list order, which is the most recently appended page number,
	 * since a replaced page keeps its earlier slot; returns null when the type has no pages.
	 */
	public PageModel getLatestPage(ResultsType type)
	{
		synchronized (cacheLock)
		{
			List<PageModel> pageModelList = pageCache.get(type);
			return pageModelList != null && !pageModelList.isEmpty()
				? pageModelList.get(pageModelList.size() - 1)
				: null;
		}
	}

	/**
	 * Flattens the entries of all cached pages, in cache order, into a new list. Returns null, not
	 * an empty list, when the type has nothing cached, for example after clearCache.
	 */
	public List<ResultsEntry> getSummaryList(ResultsType type)
	{
		synchronized (cacheLock)
		{
			List<PageModel> pageModelList = pageCache.get(type);
			if (pageModelList != null)
			{
				List<ResultsEntry> summaryList = new ArrayList<>();
				for (PageModel pageModel : pageModelList)
				{
					summaryList.addAll(pageModel.getEntries());
				}
				Logger.debug("ResultsStore", "getSummaryListFromPageModel: " + type + ", cache: " + summaryList.size());
				return summaryList;
			}
		}
		Logger.debug("ResultsStore", "getSummaryListFromPageModel: " + type + ", nothing in cache");
		return null;
	}

	/**
	 * Listeners are notified only after the cache lock has been released.
	 */
	public void clearCache()
	{
		Logger.debug("ResultsStore", "cancelCache");
		synchronized (cacheLock)
		{
			pageCache.clear();
		}
		triggerOnCacheCleared();
	}

	public ResultsEntry getSummary(ResultsType type)
	{
		synchronized (summaryLock)
		{
			return summaryCache.get(type);
		}
	}

	public void putSummary(ResultsType type, ResultsEntry entry)
	{
		synchronized (summaryLock)
		{
			summaryCache.put(type, entry);
		}
	}

	public void removeSummary(ResultsType type)
	{
		synchronized (summaryLock)
		{
			summaryCache.remove(type);
		}
	}

	/**
	 * Any type other than WAGER falls through to the play details request. On response, the
	 * array's non-null elements become the entry's details.
	 */
	public void fetchEventDetails(Context context, ResultsType type, ResultsEntry entry)
	{
		ApiRequest request;
		switch (type)
		{
			case WAGER:
				request = new WagerDetailsRequest(context, entry);
				break;
			case PLAY:
			default:
				request = new PlayDetailsRequest(context, entry);
		}

		RequestManager.getInstance().addRequest(RequestHolderFactory.createHolder(context, RequestHolderFactory.Priority.MEDIUM, -1, request,
			new RequestHolderFactory.WeakResultCallback<ResultsStore>(this)
			{
				@Override
				public void deliver(ResultsStore resultsStore, Map<?, ?> responseMap)
				{
					if (resultsStore != null && responseMap != null)
					{
						try
						{
							// These flag keys mark a map that stands for an array, with its
							// elements under Integer keys 0 to size-1; for example, size 3 with
							// index 1 null stores two objects.
							int arraySize = JsonUtils.getInt(responseMap, "_$JSON_IS_ARRAY_SIZE$_");
							if (JsonUtils.getBoolean(responseMap, "_$JSON_IS_ARRAY$_") && arraySize > 0)
							{
								List<Object> objectList = new ArrayList<>();

								for (int i = 0; i < arraySize; i++)
								{
									Object obj = responseMap.get(i);
									if (obj != null)
									{
										objectList.add(obj);
									}
								}

								Logger.debug("ResultsStore", "fetchEventDetails/onProcessResponse: objectList.size=" + objectList.size());
								// When every element is null, no details are set and no listener
								// is refreshed.
								if (!objectList.isEmpty())
								{
									entry.setDetails(objectList);
									refreshPageListeners(type, ResultsRefreshType.DETAILS);
								}
							}
							else
							{
								Logger.debug("ResultsStore", "fetchEventDetails/onProcessResponse: NOT AN ARRAY?");
							}
						}
						catch (Throwable t)
						{
							Logger.error("ResultsStore", "fetchEventDetails/onProcessResponse: " + type, t);
						}
					}
				}
			}
		));
	}

	/**
	 * Outcomes are written onto the callback passed in, not into the store's caches, and then PLAY
	 * listeners get a STATS refresh.
	 */
	public void fetchPlayStats(Context context, ResultsEntry.EntryCallback callback)
	{
		PlayStatsRequest request = new PlayStatsRequest(context, callback);
		RequestManager.getInstance().addRequest(RequestHolderFactory.createHolder(context, RequestHolderFactory.Priority.MEDIUM, -1, request,
			new RequestHolderFactory.WeakResultCallback<ResultsStore>(this)
			{
				@Override
				public void deliver(ResultsStore resultsStore, Map<?, ?> responseMap)
				{
					if (resultsStore != null && responseMap != null)
					{
						try
						{
							List<ResultsEntry.OutcomeEntry> outcomeEntries = new ArrayList<>();
							// A missing or non-list outcomes value, items that are not maps, and
							// items for which fromMap returns null all simply yield no entries.
							if (responseMap.get("outcomes") instanceof List)
							{
								List<?> outcomes = (List<?>)responseMap.get("outcomes");
								if (outcomes != null && !outcomes.isEmpty())
								{
									for (Object outcome : outcomes)
									{
										if (outcome instanceof Map)
										{
											ResultsEntry.OutcomeEntry outcomeEntry = ResultsEntry.OutcomeEntry.fromMap((Map<?, ?>)outcome);
											if (outcomeEntry != null)
											{
												outcomeEntries.add(outcomeEntry);
											}
										}
									}
								}
							}

							Logger.debug("ResultsStore", "fetchPlayStats/onProcessResponse: outcomeEntries.size=" + outcomeEntries.size());
							if (!outcomeEntries.isEmpty())
							{
								callback.setOutcomeEntries(outcomeEntries);
								refreshPageListeners(ResultsType.PLAY, ResultsRefreshType.STATS);
							}
						}
						catch (Throwable t)
						{
							Logger.error("ResultsStore", "fetchPlayStats/onProcessResponse", t);
						}
					}
				}
			}
		));
	}

	/**
	 * With no previous page, the request carries no page number; otherwise it asks for the next
	 * page, for example previous page 3 gives a request for page 4.
	 */
	public void fetchSummary(Context context, ResultsType type, PageModel prevPageModel)
	{
		// Creates the handler that refreshPageListeners posts through, even if init was never
		// called.
		if (handler == null)
		{
			handler = new Handler(context.getMainLooper());
		}

		ApiRequest request;
		switch (type)
		{
			case PLAY:
				request = prevPageModel == null
					? new PlaySummaryRequest(context)
					: new PlaySummaryRequest(context, prevPageModel.getPageNumber() + 1);
				break;
			case WAGER:
			default:
				request = prevPageModel == null
					? new WagerSummaryRequest(context)
					: new WagerSummaryRequest(context, prevPageModel.getPageNumber() + 1);
		}

		RequestManager.getInstance().addRequest(RequestHolderFactory.createHolder(context, RequestHolderFactory.Priority.MEDIUM, -1, request,
			new RequestHolderFactory.WeakResultCallback<ResultsStore>(this)
			{
				@Override
				public void deliver(ResultsStore resultsStore, Map<?, ?> responseMap)
				{
					if (resultsStore != null && responseMap != null)
					{
						try
						{
							// The page is cached even when it is empty, so getLatestPage can hand
							// it back as prevPageModel to continue after it.
							PageModel pageModel = PageModel.fromMap(responseMap);
							addCache2(type, pageModel);

							if (pageModel.isEmpty())
							{
								Logger.debug("ResultsStore", "fetchSummary/onProcessResponse: " + type + ": empty; isLoadMore=" + pageModel.isLoadMore());

								// An empty page that reports more data chains a fetch for the
								// following page, and listeners hear nothing until a non-empty
								// page or the last page arrives.
								if (pageModel.isLoadMore())
								{
									//try the next page
									fetchSummary(context, type, pageModel);
								}
								else
								{
									//no more
									refreshPageListeners(type, ResultsRefreshType.SUMMARY);
								}
							}
							else
							{
								//refresh
								refreshPageListeners(type, ResultsRefreshType.SUMMARY);
							}
						}
						catch (Throwable t)
						{
							Logger.error("ResultsStore", "fetchSummary/onProcessResponse: " + type, t);
						}
					}
				}
			}
		));
	}

	/**
	 * Called from the request callbacks. Each matching listener's onRefresh is posted to the
	 * handler, so it runs later on the main looper, outside listenerLock.
	 */
	private void refreshPageListeners(ResultsType type, ResultsRefreshType refreshType)
	{
		Logger.debug("ResultsStore", "refreshPageListener: " + type + "...");
		synchronized (listenerLock)
		{
			for (WeakReference<PageListener> reference : pageListeners)
			{
				if (reference != null)
				{
					PageListener listener = reference.get();
					if (listener != null && listener.getType() == type)
					{
						Logger.debug("ResultsStore", "refreshPageListener: " + type + ". Found listener to refresh: " + refreshType);
						handler.post(() -> listener.onRefresh(refreshType));
					}
				}
			}
		}
	}

	private void triggerOnCacheCleared()
	{
		Logger.debug("ResultsStore", "triggerOnCacheClearedPageListener");
		synchronized (listenerLock)
		{
			for (WeakReference<PageListener> reference : pageListeners)
			{
				if (reference != null)
				{
					PageListener listener = reference.get();
					if (listener != null)
					{
						handler.post(listener::onCacheCleared);
					}
				}
			}
		}
	}
}
