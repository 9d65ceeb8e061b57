package app.schedule

/**
 * The services of a date range and the selected saints of the same range, grouped by their
 * yyyy-MM-dd date (the key the day cards look them up by).
 */
suspend fun loadScheduleData(
    repository: ScheduleRepository,
    startDate: String,
    endDate: String
): Pair<List<ScheduledService>, Map<String, List<SelectedSaint>>> {
    val services = repository.getServicesBetween(startDate, endDate)
    val saints = repository.getSaintsBetween(startDate, endDate)
    return Pair(services, saints.groupBy { it.date })
}
